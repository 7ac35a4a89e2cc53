/*
 * Handles the reply to a pin request: it closes the progress dialog, and on what 0 copies the pin
 * from the message map into the trade request and calls sign; otherwise it shows the message
 * object's text through startActivityAfterShowDialog.
 */
package com.garvotia.pay.epos.activity.typos;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * 获取密码成功
 * 
 */
class PinResultHandler extends Handler {
     final TYPosPayCardActivity payCardActivity;
     
     PinResultHandler(TYPosPayCardActivity activity) {
          this.payCardActivity = activity;
     }
     
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		payCardActivity.cancleProgressDialog();
		if (msg.what == 0) {// 判断是否获取到密码
			HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
			String pin = result.get("pin").toString();
			// An all-F pin is stored as null pin data.
			if (pin.equals("FFFFFFFFFFFFFFFF")) {
				payCardActivity.tradeReq.setPinData(null);
			} else {
				payCardActivity.tradeReq.setPinData(pin);
			}
			payCardActivity.sign();
		} else {
			payCardActivity.startActivityAfterShowDialog(msg.obj.toString());
		}

	}
}
