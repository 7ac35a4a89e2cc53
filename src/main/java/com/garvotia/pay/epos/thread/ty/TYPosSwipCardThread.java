/*
 * Reads a card on a worker thread with the chosen swipe type and the current time, then gives the
 * handler either the card data or a reason for rejecting it.
 */
package com.garvotia.pay.epos.thread.ty;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.cylalix.mpos.api.DeviceApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class TYPosSwipCardThread implements Runnable{

	DeviceApi deviceApi;
	Handler handler;
	String swipeType;

	public TYPosSwipCardThread(DeviceApi deviceApi,String swipeType,Handler handler) {
		this.deviceApi = deviceApi;
		this.swipeType = swipeType;
		this.handler = handler;
	}

	@Override
	public void run() {
		// readCard receives the local time as a twelve-digit yyMMddHHmmss string.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
		String dateStr = dateFormat.format(new Date());
		HashMap<String, Object> map = deviceApi.readCard(swipeType,dateStr,(byte) 0x00, true, 100);
		Message message = handler.obtainMessage();
		if (map != null && map.get("errorCode").equals("0000")) {
			String serviceCode;
			// A missing serviceCode is treated as empty, so the card passes the check below and
			// the map is sent with what 0.
			if (map.get("serviceCode") == null) {
				serviceCode = "";
			}
			else {
				serviceCode = (String) map.get("serviceCode");
			}
			// A service code that starts with 2 or 6 gets what 9999 and a message that refuses a
			// downgraded transaction and asks for the IC card. Every other code, including an
			// empty one, passes through.
			if (serviceCode.startsWith("2") || serviceCode.startsWith("6")) {
				message.what = 9999;
				message.obj = "不允许降级交易,请插入IC卡";
			}
			else {
				message.what = 0;
				message.obj = map;
			}
		}
		else {
			message.what = 9999;
			message.obj = map != null ? map.get("errorDescription") : null;
		}
		handler.sendMessage(message);
	}
}
