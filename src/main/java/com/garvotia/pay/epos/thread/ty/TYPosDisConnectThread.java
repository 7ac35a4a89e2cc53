/*
 * Ends the card device session on a worker thread. When a device is connected it cancels, confirms
 * the transaction and disconnects, in that order, and then it may notify a handler.
 */
package com.garvotia.pay.epos.thread.ty;

import android.os.Handler;

import com.cylalix.mpos.api.DeviceApi;

public class TYPosDisConnectThread implements Runnable{

	DeviceApi deviceApi;
	Handler handler;

	public TYPosDisConnectThread(DeviceApi deviceApi) {
		this.deviceApi = deviceApi;
		handler = null;
	}

	public TYPosDisConnectThread(DeviceApi deviceApi,Handler handler) {
		this.deviceApi = deviceApi;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (deviceApi.isConnected()) {
			deviceApi.cancel();
			deviceApi.confirmTransaction();
			deviceApi.disconnectDevice();
		}
		// The one-argument constructor leaves handler null, so in that case no completion message
		// (what 0) is sent.
		if (handler!=null) {
			handler.sendEmptyMessage(0);
		}
	}
}
