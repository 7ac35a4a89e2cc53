/*
 * Handles the reply to a timeout query sent by TradeHandler, reaching the trade activity through
 * that handler's activity field. A "0000" reply is unpacked, given the request's signature path
 * and shown on TradeResultActivity. Any other code opens TradingFailureActivity with a fixed
 * message that tells the user to check the trade details, plus the request and the code.
 */
package com.garvotia.pay.epos.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.activity.TradingFailureActivity;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.pay.epos.entity.TradeRes;
import com.garvotia.tools.json.JacksonMapper;

class TimeoutQueryHandler extends Handler {
	TradeHandler outer;

	TimeoutQueryHandler(TradeHandler outer) {
		this.outer =outer;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message msg) {
		outer.activity.cancleProgressDialog();
		if (msg.what == 291) {
			String tranResult = (String) msg.obj;
			String res = JacksonMapper.getResultCode(tranResult, "Code");
			if (res.equals("0000")) {
				// Unlike TradeHandler, this result is passed only in the intent and is not stored
				// on the activity.
				TradeRes tranRes = ISO8583Util.tradeResUnPack(tranResult);
				tranRes.setSignPath(outer.activity.tradeReq.getSignPath());
				Intent intent = new Intent(outer.activity.mContext,
						TradeResultActivity.class);
				intent.putExtra("tradeRes", tranRes);
				intent.putExtra("title", outer.activity.title);
				outer.activity.startActivity(intent);
			} else {
				Intent intent = new Intent(outer.activity.mContext,
						TradingFailureActivity.class);
				intent.putExtra("m_sMessage", "超时查询请求失败，请到交易明细查询交易结果");
				intent.putExtra("title", outer.activity.title);
				intent.putExtra("tradeReq", outer.activity.tradeReq);
				intent.putExtra("code", res);
				outer.activity.startActivity(intent);
			}

		}
	}

}
