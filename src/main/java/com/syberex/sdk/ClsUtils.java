package com.syberex.sdk;

import android.bluetooth.BluetoothDevice;

/**
 * 通过反射调用BluetoothDevice的配对方法
 */
public class ClsUtils {
	public static boolean setPin(Class<?> btClass, BluetoothDevice device, String pin) throws Exception {
		return (Boolean) btClass.getMethod("setPin", byte[].class).invoke(device, (Object) pin.getBytes());
	}

	public static boolean cancelPairingUserInput(Class<?> btClass, BluetoothDevice device) throws Exception {
		return (Boolean) btClass.getMethod("cancelPairingUserInput").invoke(device);
	}

	public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
		return (Boolean) btClass.getMethod("createBond").invoke(device);
	}
}
