/*
 * Connects the card device to the given address off the UI thread and reports the result to a
 * handler.
 */
package com.garvotia.pay.epos.thread.ty;

import android.os.Handler;
import android.os.Message;

import com.cylalix.mpos.api.DeviceApi;

public class TYPosConnectThread implements Runnable{

	DeviceApi deviceApi;
	String deviceAddress;
	Handler handler;

	public TYPosConnectThread(DeviceApi deviceApi,String deviceAddress,Handler handler) {
		this.deviceApi = deviceApi;
		this.deviceAddress = deviceAddress;
		this.handler = handler;
	}

	@Override
	public void run() {
		// connectDevice blocks this worker thread. The handler always gets what 0, so it must read
		// obj to know the outcome: "T" means connected and "F" means failed.
		boolean connectResult = deviceApi.connectDevice(deviceAddress);
		Message message = handler.obtainMessage();
		message.what = 0;
		if (connectResult) {
			message.obj = "T";
		}
		else {
			message.obj = "F";
		}
		handler.sendMessage(message);
	}
}
