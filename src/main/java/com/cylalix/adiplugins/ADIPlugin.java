package com.cylalix.adiplugins;

import android.content.Context;

import com.cylalix.bluetooth.manage.util.BlueToothConfig;
import com.cylalix.device.inter.AndroidDeviceApi;

public class ADIPlugin {

	/**
	 * Connects the Bluetooth transport of api to the device with this MAC address.
	 */
	public static boolean connectBTDevice(AndroidDeviceApi api, String mac, Context context) {
		return api.connect(BlueToothConfig.mBluetoothAdapter.getRemoteDevice(mac));
	}
}
