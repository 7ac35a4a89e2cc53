/*
 * Creates one shared DeviceApi on the first call and initialises it with "BlueToothDevice"; later
 * calls return it and ignore their Context argument.
 */
package com.garvotia.pay.epos.bluetooth;

import android.content.Context;

import com.cylalix.mpos.api.DeviceApi;

public class TyDevice {

	private TyDevice() {

	}

	private static DeviceApi deviceApi;

	public static DeviceApi getInstance(Context context) {
		if (deviceApi == null) {
			deviceApi = new DeviceApi(context);
			deviceApi.initDevice("BlueToothDevice");
		}
		return deviceApi;
	}

}
