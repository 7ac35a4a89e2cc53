/*
 * Handles a PIN entry result. For what 0, it stores the reader's PIN bytes as hex and its sequence
 * number in tradeReq, then signs. Any other value goes to onSwingCardFailed.
 */
package com.garvotia.pay.epos.activity;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.tools.ISOUtil;

// 密码输入结果处理
class PinResultHandler extends Handler {
	PinResultHandler(PayCardActivity activity) {
		this.activity = activity;
	}

	final PayCardActivity activity;

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.activity.tradeReq.setPinData(ISOUtil
					.hexString(activity.bluetoothPos.getPayPasswordByte()));
			this.activity.tradeReq.setSeqNo(activity.bluetoothPos.getSeqNo());
			activity.sign();
		} else {
			activity.onSwingCardFailed();
		}
	}
}
