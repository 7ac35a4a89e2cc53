/*
 * One row of the device list, holding a name, a MAC and the device object, whose device can be
 * refreshed while the name and MAC stay fixed.
 */
package com.cylalix.bluetooth.manage.util;

import android.bluetooth.BluetoothDevice;

public class BluetoothStruct {

	private String name = "";
	private String mac = "";
	private BluetoothDevice device = null;

	public BluetoothStruct(String name, String mac, BluetoothDevice device) {
		this.name = name;
		this.mac = mac;
		this.device = device;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public String getMac() {
		return mac;
	}

	public String getName() {
		return name;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	@Override
	public String toString() {
		return name;
	}

}
