// Stands in for the TY71241/TY71249/TY63250 Bluetooth card reader: a BluetoothDevice shadow whose
// RFCOMM socket (Robolectric's, for the secure and the insecure call) is served by a reader thread
// that answers the bundled SDK's CCID frames and raises the ACL connected/disconnected broadcasts.
package com.garvotia.readers;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.cylalix.mpos.api.util.HexUtils;
import com.garvotia.backend.Crypt;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

@Implements(BluetoothDevice.class)
public class FakeTyReader extends ShadowBluetoothDevice {

	/** What a command without bytes asks for: DeviceApi's command bytes are blank, so the test says. */
	public enum Ask { SN, SEQ_NO, TERMINAL_ID, MODEL, NOTHING }

	private static final byte[] OK = { (byte) 0x90, 0x00 };
	private static final Queue<Ask> asks = new ConcurrentLinkedQueue<>();
	/** Customer info by type (0 sequence number, 1 terminal id), kept on the reader. */
	public static final Map<Integer, byte[]> cusInfo = new ConcurrentHashMap<>();
	/** Number of keys loaded whose check value matched. */
	public static volatile int keysLoaded;
	private static BluetoothDevice device;
	private static String model, sn;

	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		return createRfcommSocketToServiceRecord(uuid);
	}

	/** Switches a reader on at mac with its Bluetooth name, model and serial number (hex digits). */
	public static BluetoothDevice start(String mac, String name, String model, String sn) throws IOException {
		asks.clear();
		cusInfo.clear();
		keysLoaded = 0;
		FakeTyReader.model = model;
		FakeTyReader.sn = sn;
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
		reset(); // Robolectric keeps one socket for all devices; each start gives a new one
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		Thread thread = new Thread(() -> serve(socket), "FakeTyReader");
		thread.setDaemon(true);
		thread.start();
		return device;
	}

	/** The reader answers a discovery. */
	public static void found() {
		broadcast(BluetoothDevice.ACTION_FOUND);
	}

	public static void expect(Ask... next) {
		asks.addAll(Arrays.asList(next));
	}

	private static void broadcast(String action) {
		Application app = RuntimeEnvironment.getApplication();
		if (app == null) // null once the test that started the reader has ended
			return;
		try {
			app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		} catch (NullPointerException e) {
			// the test ended between the check and the send: Robolectric has dropped its ActivityThread
		}
	}

	/** Request: 6F, length (LE), 7 bytes, APDU; cancel: 72 ...; reply: 80, length (4 bytes LE), 5 bytes, data; stop: 81 .... */
	private static void serve(BluetoothSocket socket) {
		ShadowBluetoothSocket shadow = Shadow.extract(socket);
		DataInputStream in = new DataInputStream(shadow.getOutputStreamSink());
		OutputStream out = shadow.getInputStreamFeeder();
		try {
			while (!socket.isConnected())
				Thread.sleep(10);
			broadcast(BluetoothDevice.ACTION_ACL_CONNECTED);
			while (socket.isConnected()) {
				if (in.available() < 10) {
					Thread.sleep(10);
					continue;
				}
				byte[] head = new byte[10];
				in.readFully(head);
				byte[] frame = new byte[10];
				if (head[0] == 0x72) {
					frame[0] = (byte) 0x81;
				} else {
					byte[] apdu = new byte[(head[1] & 0xff) | (head[2] & 0xff) << 8];
					in.readFully(apdu);
					byte[] data = answer(apdu);
					frame = Arrays.copyOf(frame, 10 + data.length);
					frame[0] = (byte) 0x80;
					frame[1] = (byte) data.length;
					frame[2] = (byte) (data.length >> 8);
					System.arraycopy(data, 0, frame, 10, data.length);
				}
				out.write(frame);
				out.flush();
			}
			broadcast(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] answer(byte[] apdu) throws Exception {
		if (apdu.length == 0) {
			Ask ask = asks.poll();
			if (ask == null)
				return OK;
			if (ask == Ask.NOTHING)
				return new byte[0];
			byte[] value = ask == Ask.SN ? tlv(1, HexUtils.hexStringToBytes(sn))
					: ask == Ask.MODEL ? tlv(3, model.getBytes("US-ASCII")) : cusInfo.get(ask == Ask.SEQ_NO ? 0 : 1);
			if (value == null)
				return new byte[] { 0x6F, 0x00 };
			byte[] reply = Arrays.copyOf(value, value.length + 2);
			System.arraycopy(OK, 0, reply, value.length, 2);
			return reply;
		}
		if (apdu.length >= 5 && apdu[0] == (byte) 0xF0 && apdu[1] == (byte) 0xEC) {
			cusInfo.put((int) apdu[2], Arrays.copyOfRange(apdu, 5, 5 + apdu[4]));
			return OK;
		}
		if (apdu.length != 20)
			return new byte[] { 0x6D, 0x00 };
		// key, key again, 4-byte check value
		if (!Arrays.equals(Crypt.kcv(Arrays.copyOf(apdu, 16)), Arrays.copyOfRange(apdu, 16, 20)))
			return new byte[] { 0x6A, (byte) 0x80 };
		keysLoaded++;
		return OK;
	}

	private static byte[] tlv(int tag, byte[] value) {
		byte[] t = new byte[value.length + 2];
		t[0] = (byte) tag;
		t[1] = (byte) value.length;
		System.arraycopy(value, 0, t, 2, value.length);
		return t;
	}
}
