/*
 * Receives the server's reply to a device-declare POST and reports bind success or failure to the
 * bind listener shared through TYPosConnectUtil. Whatever the outcome, it then queues a disconnect
 * of the shared device API.
 */
package com.garvotia.personalcenter.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.pay.epos.thread.ty.TYPosDisConnectThread;
import com.garvotia.personalcenter.entity.BindPosReq;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

class BindPosResultHandler extends Handler {

	private final BindPosReq bindReq;
	private final TYPosConnectUtil connectUtil;

	BindPosResultHandler(TYPosConnectUtil connectUtil,
			BindPosReq bindPosreq) {
		this.connectUtil = connectUtil;
		this.bindReq = bindPosreq;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		String result = (String) message.obj;
		// A "Code" of "0000" hands the original request back to onBindSuccess. Any other code
		// passes the "m_sMessage" text to onBindFailure.
		String code = JacksonMapper.getResultCode(result, "Code");
		if (code.equals("0000")) {
			TYPosConnectUtil.bindListener.onBindSuccess(bindReq);
		} else {
			String msg = JacksonMapper.getResultCode(result, "m_sMessage");

			TYPosConnectUtil.bindListener.onBindFailure(msg);
		}
		ThreadUtil.submit(new TYPosDisConnectThread(TYPosConnectUtil.deviceApi));
	}

}
