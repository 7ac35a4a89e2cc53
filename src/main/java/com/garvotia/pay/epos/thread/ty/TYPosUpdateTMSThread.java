/*
 * Writes the master key, the working key and the device ID to the card device in that order and
 * stops at the first step that fails. It then reports the outcome and a text message to a handler.
 */
package com.garvotia.pay.epos.thread.ty;

import android.os.Handler;
import android.os.Message;

import com.garvotia.pay.epos.entity.TmsRes;
import com.garvotia.tools.encrypt.StringUtil;
import com.cylalix.mpos.api.DeviceApi;

public class TYPosUpdateTMSThread implements Runnable{

	DeviceApi deviceApi;
	Handler handler;
	TmsRes tmsRes;

	public TYPosUpdateTMSThread(DeviceApi deviceApi,Handler handler,TmsRes tmsRes) {
		this.deviceApi = deviceApi;
		this.handler = handler;
		this.tmsRes = tmsRes;
	}



	@Override
	public void run() {
		boolean isSuccess = false;
		// This starts as the success text and is replaced by the text of the step that failed, so
		// obj always holds a readable outcome alongside what 0 or what 1.
		String message = "更新TMS成功";
		// Each key string is the hex key written twice and then its check value. The working key
		// and the terminal ID are tried only after every earlier step has succeeded.
		byte[] masterKeyBytes = StringUtil.HexString2Bytes(tmsRes.getMasterKey()
				+ tmsRes.getMasterKey() + tmsRes.masterKeyCheckNo);
		isSuccess = deviceApi.updateMainKey(masterKeyBytes);
		if(isSuccess){
			byte[] encKeyBytes = StringUtil.HexString2Bytes(tmsRes.getEncKey() + tmsRes.getEncKey() + tmsRes.getEncKeyMac());
			isSuccess = deviceApi.updateWorkingKey(encKeyBytes, null, null)[0];
			if(isSuccess){
				isSuccess = deviceApi.updateCusInfo(1, tmsRes.getDeviceID());
				if(!isSuccess){
					message = "更新终端号失败";
				}
			}else {
				message = "更新磁道密钥失败";
			}
		}else {
			message = "更新主密钥失败";
		}
		Message updateMessage = handler.obtainMessage();
		if (isSuccess) {
			updateMessage.what = 0;
		}
		else {
			updateMessage.what = 1;
		}
		updateMessage.obj = message;
		handler.sendMessage(updateMessage);
	}
}
