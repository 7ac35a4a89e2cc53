/*
 * Handles the outcome of a connect started by TYPosConnectStart. A result of "T" reads the SN from
 * the shared device API, builds a bind request with the company id and forwards it to
 * BindPOSHandler. Any other value reports a connection failure and queues a disconnect.
 */
package com.garvotia.personalcenter.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.pay.epos.thread.ty.TYPosDisConnectThread;
import com.garvotia.personalcenter.entity.BindPosReq;
import com.garvotia.tools.thread.ThreadUtil;

class TYPosConnectResultHandler extends Handler {

	private final TYPosConnectUtil connectUtil;
	private final String comId;

	TYPosConnectResultHandler(TYPosConnectUtil connectUtil,
			String comId) {
		this.connectUtil = connectUtil;
		this.comId = comId;
	}

	@Override
	// 入参为蓝牙连接成功或失败
	public void handleMessage(Message message) {
		String result = (String) message.obj;
		if (result.equals("T")) {
			// On this path the SN comes from deviceApi, whereas the NewLand path reads it from
			// bluetoothPos.
			String snid = TYPosConnectUtil.deviceApi.getDeviceSN();
			BindPosReq bindPosreq = new BindPosReq();
			bindPosreq.setSnid(snid);
			bindPosreq.setComid(comId);
			connectUtil.BindPOSHandler(bindPosreq);
		} else {
			TYPosConnectUtil.connectListener.onConnectFailure("蓝牙连接失败");
			ThreadUtil.submit(new TYPosDisConnectThread(TYPosConnectUtil.deviceApi));
		}
	}
}
