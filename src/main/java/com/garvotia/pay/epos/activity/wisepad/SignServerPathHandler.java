/*
 * Handles the reply that carries the signature server path. When Code is "0000", the Detail value
 * is stored in tradeReq and QueryDanger runs. Otherwise the progress dialog is closed, the OK
 * button is shown again and the server message appears as a toast.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvotia.base.tools.UIUtils;
import com.garvotia.tools.json.JacksonMapper;

class SignServerPathHandler extends Handler {

	private final SignatureActivity activity;
	
	SignServerPathHandler(SignatureActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 291) {
			String jsonStr = (String) msg.obj;
			String code = JacksonMapper.getResultCode(jsonStr, "Code");
			if (code.equals("0000")) {
				String signServer = JacksonMapper.getResultCode(jsonStr, "Detail");
				activity.tradeReq.setSignServerPath(signServer);
				// The progress dialog is not closed on this path, so the wait carries on into
				// QueryDanger.
				activity.QueryDanger();
			} else {
				activity.cancleProgressDialog();
				activity.okButton.setVisibility(View.VISIBLE);
				UIUtils.toast(activity,JacksonMapper.getErrorInfoByKey(jsonStr, "m_sMessage"));
			}
		}
	}

}
