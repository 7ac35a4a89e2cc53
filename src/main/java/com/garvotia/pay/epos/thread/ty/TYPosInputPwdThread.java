/*
 * Asks the device to collect a PIN for the given card number and passes either the result map or
 * an error description to a handler.
 */
package com.garvotia.pay.epos.thread.ty;

import android.os.Handler;
import android.os.Message;

import com.cylalix.mpos.api.DeviceApi;

import java.util.HashMap;

public class TYPosInputPwdThread implements Runnable{

	DeviceApi deviceApi;
	Handler handler;
	String cardNo;



	public TYPosInputPwdThread(DeviceApi deviceApi,Handler handler,String cardNo) {
		this.deviceApi = deviceApi;
		this.handler = handler;
		this.cardNo = cardNo;
	}

	@Override
	public void run() {
		HashMap<String, Object> map = deviceApi.requestPin(cardNo);
		Message message = handler.obtainMessage();
		message.obj = map;
		// Success needs a non-null map whose errorCode is "0000", and then the full map arrives
		// with what 0. Any other result is sent as what 9999, with obj set to errorDescription, or
		// to null when the device returned no map.
		if (map != null && map.get("errorCode").equals("0000")) {
			message.what = 0;
		}
		else {
			message.what = 9999;
			message.obj = map != null ? map.get("errorDescription") : null;
		}
		handler.sendMessage(message);
	}

}
