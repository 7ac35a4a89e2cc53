/*
 * Opens an RFCOMM BluetoothSocket to one device when run as a Callable, trying up to four ways of
 * creating the socket. Ways 1 and 2 build insecure and secure sockets from a fixed service UUID,
 * while ways 3 and 4 call the hidden createInsecureRfcommSocket and createRfcommSocket by
 * reflection on a numbered channel. call() starts with the preferred way held in the static
 * connectWay and, unless ConnectConfigs forbids it, falls back to the others. Whichever way
 * succeeds is written back to connectWay, so the next attempt from any instance starts there. A
 * null result means every tried way failed.
 */
package com.cylalix.bluetoothsdk.connect;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * 蓝牙连接
 */
public class ConnectCallable implements Callable<BluetoothSocket> {

	private BluetoothDevice device = null;
	private BluetoothSocket socket = null;
	private BluetoothAdapter mBluetoothAdapter = null;

	/**
	 * Service UUID used by ways 1 and 2; ways 3 and 4 ignore it and use channel instead.
	 */
	private static final UUID uuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Shared by all instances: 0 means no preference yet, and after a success it holds the way, 1
	 * to 4, that worked.
	 */
	private static int connectWay = 0;

	/**
	 * Shared RFCOMM channel for ways 3 and 4; only the two-argument constructor changes it, and
	 * only when the encoded value is 1 to 12.
	 */
	private static int channel = 5;

	/**
	 * Leaves connectWay and channel as earlier instances left them, so a reconnect reuses the last
	 * successful way and channel.
	 */
	public ConnectCallable(BluetoothDevice device) {
		super();
		this.device = device;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	// low 4 bits: connect way, remaining bits: RFCOMM channel (1..12)
	public ConnectCallable(BluetoothDevice device, int way) {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		this.device = device;
		// Values 5 to 15 match no branch in call(), which then returns null without trying
		// anything.
		connectWay = (way & 15);
		// Example: way 0x31 gives connectWay 1 and channel 3, while way 0x02 gives channel 0,
		// which is rejected, so the prior channel (5 unless changed) is kept.
		int c = (way >> 4);
		if (c <= 12 && c > 0) {
			channel = c;
		} else {
			Log.d("ConnectCallable", "信道超出正常范围:" + c + "采用默认信道:" + channel);
		}
		Log.d("ConnectCallable", "初始化连接方式:" + connectWay + " 信道:" + channel);
	}


	@Override
	public BluetoothSocket call() throws IOException, IllegalAccessException,
			InterruptedException, NoSuchMethodException,
			InvocationTargetException {

		// Preferences 0 and 1 share the order 1, 2, 3, 4; every other preference tries itself
		// first and then the rest in ascending order. With FORBID_MUTI_CONNTYPES set, only the
		// first way of that order is attempted.
		if (connectWay == 0) {
			BluetoothSocket socketOne = conn_Way1();
			if (socketOne != null) {
				Log.d("ConnectCallable", "way 1");
				connectWay = 1;
				return socketOne;
			}
			if (ConnectConfigs.isFORBID_MUTI_CONNTYPES()) {
				return null;
			}
			BluetoothSocket socketTwo = conn_Way2();
			if (socketTwo != null) {
				Log.d("ConnectCallable", "way 2");
				connectWay = 2;
				return socketTwo;
			}
			// If the platform lacks the hidden method, NoSuchMethodException leaves call() at once
			// and way 4 is never tried.
			BluetoothSocket socketThree = conn_Way3();
			if (socketThree != null) {
				Log.d("ConnectCallable", "way 3");
				connectWay = 3;
				return socketThree;
			}
			BluetoothSocket socketFour = conn_Way4();
			if (socketFour != null) {
				Log.d("ConnectCallable", "way 4");
				connectWay = 4;
				return socketFour;
			}
		} else if (connectWay == 1) {
			Log.d("ConnectCallable", "way 1 type 1");
			BluetoothSocket socketOne = conn_Way1();
			if (socketOne != null) {
				Log.d("ConnectCallable", "way 1");
				connectWay = 1;
				return socketOne;
			}
			if (ConnectConfigs.isFORBID_MUTI_CONNTYPES()) {
				return null;
			}
			BluetoothSocket socketTwo = conn_Way2();
			if (socketTwo != null) {
				Log.d("ConnectCallable", "way 2");
				connectWay = 2;
				return socketTwo;
			}
			BluetoothSocket socketThree = conn_Way3();
			if (socketThree != null) {
				Log.d("ConnectCallable", "way 3");
				connectWay = 3;
				return socketThree;
			}
			BluetoothSocket socketFour = conn_Way4();
			if (socketFour != null) {
				Log.d("ConnectCallable", "way 4");
				connectWay = 4;
				return socketFour;
			}
		} else if (connectWay == 2) {
			Log.d("ConnectCallable", "way 2 type 2");
			BluetoothSocket socketTwo = conn_Way2();
			if (socketTwo != null) {
				Log.d("ConnectCallable", "way 2");
				connectWay = 2;
				return socketTwo;
			}
			if (ConnectConfigs.isFORBID_MUTI_CONNTYPES()) {
				return null;
			}
			BluetoothSocket socketOne = conn_Way1();
			if (socketOne != null) {
				Log.d("ConnectCallable", "way 1");
				connectWay = 1;
				return socketOne;
			}
			BluetoothSocket socketThree = conn_Way3();
			if (socketThree != null) {
				Log.d("ConnectCallable", "way 3");
				connectWay = 3;
				return socketThree;
			}
			BluetoothSocket socketFour = conn_Way4();
			if (socketFour != null) {
				Log.d("ConnectCallable", "way 4");
				connectWay = 4;
				return socketFour;
			}
		} else if (connectWay == 3) {
			Log.d("ConnectCallable", "way 3 type 3");
			BluetoothSocket socketThree = conn_Way3();
			if (socketThree != null) {
				Log.d("ConnectCallable", "way 3");
				connectWay = 3;
				return socketThree;
			}
			// Way 3 restores the interrupt flag when its pause is interrupted and returns null, so
			// the flag is checked here to abort instead of trying more ways.
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
			if (ConnectConfigs.isFORBID_MUTI_CONNTYPES()) {
				return null;
			}
			BluetoothSocket socketOne = conn_Way1();
			if (socketOne != null) {
				Log.d("ConnectCallable", "way 1");
				connectWay = 1;
				return socketOne;
			}
			BluetoothSocket socketTwo = conn_Way2();
			if (socketTwo != null) {
				Log.d("ConnectCallable", "way 2");
				connectWay = 2;
				return socketTwo;
			}
			BluetoothSocket socketFour = conn_Way4();
			if (socketFour != null) {
				Log.d("ConnectCallable", "way 4");
				connectWay = 4;
				return socketFour;
			}
		} else if (connectWay == 4) {
			Log.d("ConnectCallable", "way 4 type 4");
			BluetoothSocket socketFour = conn_Way4();
			if (socketFour != null) {
				Log.d("ConnectCallable", "way 4");
				connectWay = 4;
				return socketFour;
			}
			if (ConnectConfigs.isFORBID_MUTI_CONNTYPES()) {
				return null;
			}
			BluetoothSocket socketOne = conn_Way1();
			if (socketOne != null) {
				Log.d("ConnectCallable", "way 1");
				connectWay = 1;
				return socketOne;
			}
			BluetoothSocket socketTwo = conn_Way2();
			if (socketTwo != null) {
				Log.d("ConnectCallable", "way 2");
				connectWay = 2;
				return socketTwo;
			}
			BluetoothSocket socketThree = conn_Way3();
			if (socketThree != null) {
				Log.d("ConnectCallable", "way 3");
				connectWay = 3;
				return socketThree;
			}
		}
		return null;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BluetoothSocket conn_Way1() throws IOException {
		// Below API 10 the method does nothing and returns null, so call() moves on to the next
		// way.
		if (Build.VERSION.SDK_INT >= 10) {
			mBluetoothAdapter.cancelDiscovery();
			BluetoothSocket tmp = device
					.createInsecureRfcommSocketToServiceRecord(uuid);
			Log.e("ConnectCallable", "new method for creating socket");

			if (tmp == null) {
				Log.e("ConnectCallable", "Bluetooth Socket is null!");
				return null;
			}
			try {
				// Discovery is cancelled again right before connect because a running scan slows
				// the connection attempt.
				mBluetoothAdapter.cancelDiscovery();
				// connect() blocks until the link is up or throws IOException; a failed socket is
				// closed and null is returned so the caller can fall back.
				tmp.connect();
				return tmp;
			} catch (IOException e) {
				Log.d("ConnectCallable", "connect to " + device
						+ "failedusing insecure bonding UUID");

				e.printStackTrace();
				try {
					tmp.close();
				} catch (IOException closeException) {
					Log.d("ConnectCallable",
							"unable close socket during connect failed, "
									+ closeException);
					return null;
				}
			}
		}

		return null;
	}

	public BluetoothSocket conn_Way2() throws IOException {
		mBluetoothAdapter.cancelDiscovery();
		// Same flow as way 1 but with an authenticated socket and no API-level check.
		BluetoothSocket tmp = device.createRfcommSocketToServiceRecord(uuid);
		Log.e("ConnectCallable", "new method for creating socket");

		if (tmp == null) {
			Log.e("ConnectCallable", "Bluetooth Socket is null!");
			return null;
		}
		try {
			mBluetoothAdapter.cancelDiscovery();
			tmp.connect();
			return tmp;
		} catch (IOException e) {
			Log.d("ConnectCallable", "connect to " + device
					+ "failedusing secure bonding UUID");

			e.printStackTrace();
			try {
				tmp.close();
			} catch (IOException closeException) {
				Log.d("ConnectCallable",
						"unable close socket during connect failed, "
								+ closeException);
				return null;
			}
		}
		return null;
	}

	public BluetoothSocket conn_Way3() throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		mBluetoothAdapter.cancelDiscovery();

		// The hidden method is looked up by reflection; a missing method or a failed invoke throws
		// out of call() rather than returning null.
		Method m = device.getClass().getMethod("createInsecureRfcommSocket",
				new Class[] { int.class });

		BluetoothSocket tmp = (BluetoothSocket) m.invoke(device, channel);
		Log.e("ConnectCallable", "new method for creating socket");

		if (tmp == null) {
			Log.e("ConnectCallable", "Bluetooth Socket is null!");
			return null;
		}

		try {
			mBluetoothAdapter.cancelDiscovery();
			tmp.connect();
			return tmp;
		} catch (Exception e) {
			Log.e("ConnectCallable", "connect to " + device
					+ " failed using Insure bonding port.");

			e.printStackTrace();
			try {
				tmp.close();
				// Waits 5 s after closing before the caller tries another way; an interrupt here
				// sets the interrupt flag again and returns null, which call() checks after way 3.
				Thread.sleep(5000);
			} catch (InterruptedException interruptedException) {
				Thread.currentThread().interrupt();
				return null;
			} catch (Exception closeException) {
				Log.d("ConnectCallable",
						"unable close socket during connect failed, "
								+ closeException);
				return null;
			}
		}
		return null;
	}

	public BluetoothSocket conn_Way4() throws IllegalAccessException,
			InterruptedException, NoSuchMethodException,
			InvocationTargetException {
		mBluetoothAdapter.cancelDiscovery();

		// Throws at once if the thread was interrupted, before any socket is created.
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		Method m = device.getClass().getMethod("createRfcommSocket",
				new Class[] { int.class });
		BluetoothSocket tmp = (BluetoothSocket) m.invoke(device, channel);
		Log.e("ConnectCallable", "new method for creating socket");

		if (tmp == null) {
			Log.e("ConnectCallable", "Bluetooth Socket is null!");
			return null;
		}

		try {
			mBluetoothAdapter.cancelDiscovery();
			tmp.connect();
			return tmp;
		} catch (IOException e) {
			Log.d("ConnectCallable", "connect to " + device
					+ " failed using secure bonding port");

			e.printStackTrace();
			try {
				tmp.close();
				// Only IOException is caught, so an interrupt during this 5 s pause throws
				// InterruptedException out of call().
				Thread.sleep(5000);
			} catch (IOException closeException) {
				Log.d("ConnectCallable",
						"unable close socket during connect failed, "
								+ closeException);
				return null;
			}
		}
		return null;
	}

}
