/*
 * Handles the upload reply for the card photo in TakePictureActivity; it does not check what. On
 * failure it shows the server message and enables the buttons and the OK button again for another
 * try. On "0000" the reply's Detail value goes into a TradeReq51 as the card image. That object is
 * turned into JSON and set as the trade request's custom info, and TradeActivity starts with the
 * request and title.
 */
package com.garvotia.pay.epos.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.entity.TradeReq51;
import com.garvotia.tools.json.JacksonMapper;

class TradeCardImgHandler extends Handler {
	TakePictureActivity activity;

	TradeCardImgHandler(TakePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// The dialog is closed first so that both outcomes leave no progress indicator behind.
		activity.cancleProgressDialog();
		String tranResult = (String) msg.obj;
		String res = JacksonMapper.getResultCode(tranResult, "Code");
		if (!res.equals("0000")) {
			String m_sMessage = JacksonMapper.getErrorInfoByKey(tranResult, "m_sMessage");
			UIUtils.toast(activity, m_sMessage);
			activity.setButtonsClickable(true);
			activity.okButton.setVisibility(View.VISIBLE);
		} else {
			TradeReq51 t = new TradeReq51();
			// Detail is read with the same helper as Code, so it is stored as a string value.
			t.setTradeCardImg(JacksonMapper.getResultCode(tranResult, "Detail"));
			String su = JacksonMapper.object2json(t);
			activity.tradeReq.setCustomInfo(su);
			Intent intent = new Intent(activity.mContext, TradeActivity.class);
			intent.putExtra("tradeReq", activity.tradeReq);
			intent.putExtra("title", activity.title);
			activity.startActivity(intent);
		}

	}

}
