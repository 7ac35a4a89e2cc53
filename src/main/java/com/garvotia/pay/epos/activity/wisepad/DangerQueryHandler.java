/*
 * Handles a query reply on the signature screen and picks which screen the payment goes to next.
 * The activity's progress dialog is closed on every message, but only what 291 is acted on, with
 * obj holding the reply as a JSON string. Each branch starts one activity and passes the same two
 * extras, tradeReq and title, taken from the signature activity.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.pay.epos.activity.TakePictureActivity;
import com.garvotia.pay.epos.activity.TradeActivity;
import com.garvotia.pay.epos.activity.TradeVerifivtionActivity;
import com.garvotia.pay.epos.entity.QueryDangerRes;
import com.garvotia.tools.json.JacksonMapper;

class DangerQueryHandler extends Handler {

	private final SignatureActivity activity;
	
	DangerQueryHandler(SignatureActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.cancleProgressDialog();
		// Any other message code only closes the progress dialog. obj is cast to String, so the
		// sender must post the JSON text.
		if (msg.what == 291) {
			String jsonStr = (String) msg.obj;
			String code = JacksonMapper.getResultCode(jsonStr, "Code");
			Intent mintent = new Intent();
			if (code.equals("0000")) {
				BaseEntity<QueryDangerRes> baseEntity = JacksonMapper.json2BaseEneity(jsonStr, BaseEntity.class,"com.garvotia.pay.epos.entity.QueryDangerRes");
				QueryDangerRes dangerRes = baseEntity.detail;
				// A DangerStatus of 6 opens TradeVerifivtionActivity, 7 opens TakePictureActivity,
				// and any other value opens TradeActivity. For example, status 3 goes to
				// TradeActivity.
				if (dangerRes.getDangerStatus() == 6) {
					mintent.setClass(activity.mContext,TradeVerifivtionActivity.class);
					mintent.putExtra("tradeReq", activity.tradeReq);
					mintent.putExtra("title", activity.title);
					activity.startActivity(mintent);
				} else if (dangerRes.getDangerStatus() == 7) {
					mintent.setClass(activity.mContext, TakePictureActivity.class);
					mintent.putExtra("tradeReq", activity.tradeReq);
					mintent.putExtra("title", activity.title);
					activity.startActivity(mintent);
				} else {
					mintent.setClass(activity.mContext, TradeActivity.class);
					mintent.putExtra("tradeReq", activity.tradeReq);
					mintent.putExtra("title", activity.title);
					activity.startActivity(mintent);
				}
			} else {
				// When Code is not "0000", the reply is routed to TradeVerifivtionActivity, the
				// same screen as DangerStatus 6.
				mintent.setClass(activity.mContext,TradeVerifivtionActivity.class);
				mintent.putExtra("tradeReq", activity.tradeReq);
				mintent.putExtra("title", activity.title);
				activity.startActivity(mintent);
			}
		}
	}

}
