package com.cylalix.bluetooth.manage.abs;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

/**
 * Bluetooth state messages: 1 found (obj = device), 2 connected, 3 connect failed, 4 disconnected,
 * 6 connecting, 7 disconnecting.
 */
public abstract class BlueToothConnHandler extends Handler {

	public abstract void onBlueToothDevice_CloseBluetooth();

	public abstract void onBlueToothDevice_ConnectFail();

	public abstract void onBlueToothDevice_ConnectSuccess();

	public abstract void onBlueToothDevice_Connecting();

	public abstract void onBlueToothDevice_Disconnect();

	public abstract void onBlueToothDevice_Disconnecting();

	public abstract void onBlueToothDevice_Found(BluetoothDevice device);

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			onBlueToothDevice_Found((BluetoothDevice) msg.obj);
			break;
		case 2:
			onBlueToothDevice_ConnectSuccess();
			break;
		case 3:
			onBlueToothDevice_ConnectFail();
			break;
		case 4:
			onBlueToothDevice_Disconnect();
			break;
		case 6:
			onBlueToothDevice_Connecting();
			break;
		case 7:
			onBlueToothDevice_Disconnecting();
			break;
		}
	}
}
