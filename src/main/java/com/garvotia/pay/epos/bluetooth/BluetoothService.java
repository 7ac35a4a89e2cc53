/*
 * Hands out one shared BluetoothPos, creating a NewlandBluetoothPos on the first request and
 * returning that same instance afterwards.
 */
package com.garvotia.pay.epos.bluetooth;

public class BluetoothService {
	private BluetoothService() {

	}

	/**
	 * Cached for the life of the process; nothing in this class clears it.
	 */
	private static BluetoothPos bluetoothPos = null;

	public static BluetoothPos getBluetoothPos() {
		if (BluetoothService.bluetoothPos != null) {
			return BluetoothService.bluetoothPos;
		} else {
			if (BluetoothService.bluetoothPos != null) {
				BluetoothService.bluetoothPos.CloseSpp();
				BluetoothService.bluetoothPos = null;
			}
			BluetoothService.bluetoothPos = new NewlandBluetoothPos();
			return BluetoothService.bluetoothPos;
		}
	}
}
