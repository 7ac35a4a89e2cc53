/*
 * Handles the outcome of a Bluetooth connect started by NewLandConnectStart. A result string of
 * "0" builds a bind request from the connected terminal's SN and the company id given at connect
 * time, then passes it to BindPOSHandler. Any other value reports a connection failure and queues
 * a disconnect of the shared device API.
 */
package com.garvotia.personalcenter.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.garvotia.pay.epos.thread.ty.TYPosDisConnectThread;
import com.garvotia.personalcenter.entity.BindPosReq;
import com.garvotia.tools.thread.ThreadUtil;

class NewLandConnectResultHandler extends Handler {

	private final TYPosConnectUtil connectUtil;
	private final String comId;

	NewLandConnectResultHandler(TYPosConnectUtil connectUtil,
			String comId) {
		this.connectUtil = connectUtil;
		this.comId = comId;
	}

	@SuppressLint("HandlerLeak")
	@Override
	// 入参为蓝牙连接成功或失败
	public void handleMessage(Message message) {
		String result = (String) message.obj;
		if (result.equals("0")) {
			
			BindPosReq bindPosreq = new BindPosReq();
			// Reads the SN from the bluetoothPos that NewLandConnectStart assigned before it
			// submitted the connect thread.
			bindPosreq.setSnid(connectUtil.bluetoothPos.getSn());
			bindPosreq.setComid(comId);
			connectUtil.BindPOSHandler(bindPosreq);
		} else {
			TYPosConnectUtil.connectListener.onConnectFailure("蓝牙连接失败");
			
			ThreadUtil.submit(new TYPosDisConnectThread(TYPosConnectUtil.deviceApi));
		}
	}
}
