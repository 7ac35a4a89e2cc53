/*
 * Loads a new PIN working key into the card device from registration data and reports success,
 * together with the batch number, to a handler.
 */
package com.garvotia.pay.epos.thread.ty;

import android.os.Handler;
import android.os.Message;

import com.garvotia.pay.epos.entity.RegisterRes;
import com.garvotia.tools.encrypt.StringUtil;
import com.cylalix.mpos.api.DeviceApi;

public class TYPosUpdatePinKeyThread implements Runnable{

	DeviceApi deviceApi;
	Handler handler;
	RegisterRes registerRes;

	public TYPosUpdatePinKeyThread(DeviceApi deviceApi, Handler handler, RegisterRes registerRes) {
		this.deviceApi = deviceApi;
		this.handler = handler;
		this.registerRes = registerRes;
	}

	@Override
	public void run() {
		// The hex key is written twice and then its check value is added before conversion to
		// bytes. For example, key "AB" with check "CD" gives "ABABCD".
		String pinKey = registerRes.getPinKey()+ registerRes.getPinKey() + registerRes.getPinKeyCkeckNo();
		byte[] keyBytes = StringUtil.HexString2Bytes(pinKey);
		// Only the second key argument is filled, and index 1 of the returned array reports that
		// slot. A true value sends what 0 with the batch number, and anything else sends what 1.
		boolean[] updateWorkingKey = deviceApi.updateWorkingKey(null, keyBytes, null);
		Message message = handler.obtainMessage();
		boolean isSuccess = updateWorkingKey[1];
		if (isSuccess) {
			message.what = 0;
			message.obj = registerRes.getBatchNo();
		}else {
			message.what = 1;
		}
		handler.sendMessage(message);
	}
}
