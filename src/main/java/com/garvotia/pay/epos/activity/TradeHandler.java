/*
 * Handles the trade reply for TradeActivity. "0000" stores the unpacked result on the activity,
 * copies the signature path from the request and opens TradeResultActivity. The timeout code
 * clears card and PIN data from the request, marks its status, and posts a timeout query whose
 * reply goes to a TimeoutQueryHandler. Any other code opens TradingFailureActivity with the server
 * message, request and code.
 */
package com.garvotia.pay.epos.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.activity.TradingFailureActivity;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;
import com.garvotia.tools.constants.Constants;

class TradeHandler extends Handler {
	TradeActivity activity;

	TradeHandler(TradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.cancleProgressDialog();
		if (msg.what == 291) {
			String tranResult = (String) msg.obj;

			String res = JacksonMapper.getResultCode(tranResult, "Code");
			if (res.equals("0000")) {
				activity.tradeResult = ISO8583Util.tradeResUnPack(tranResult);
				// The signature path is taken from the request, because the unpacked result does
				// not come with it here.
				activity.tradeResult.setSignPath(activity.tradeReq
						.getSignPath());

				Intent intent = new Intent(activity.mContext,
						TradeResultActivity.class);
				intent.putExtra("tradeRes", activity.tradeResult);
				intent.putExtra("title", activity.title);
				activity.startActivity(intent);
			} else if (res.equals(Constants.TIME_OUT_CODE)) {
				activity.showProgressDialog();
				// Before the request is repacked for the query, the PIN block, card number, IC
				// field 55 data and track 2 and 3 data are cleared, so none of them go out again.
				activity.tradeReq.setStatus("未知");
				activity.tradeReq.setPinData(null);
				activity.tradeReq.getPmSwipResult().setCardNo(null);
				activity.tradeReq.getPmSwipResult().setIcData55(null);
				activity.tradeReq.getPmSwipResult().setTrk3Str(null);
				activity.tradeReq.getPmSwipResult().setTrk2Str(null);

				// The query handler keeps this handler so it can reach the same activity.
				TimeoutQueryHandler timeoutQueryHandler = new TimeoutQueryHandler(
						this);
				activity.showProgressDialog();
				String data = ISO8583Util.timeOutTradeReqPack(activity.tradeReq);
				// The query runs on a background thread and goes to the configured service URL
				// with "/EOSTrade" added; its reply comes back on the main thread through
				// timeoutQueryHandler.
				ThreadUtil.submit(new NetWorkPostThread(
						CacheUtil.getAppConfig(activity.mContext)
								.getEosServiceUrl() + "/EOSTrade",
						timeoutQueryHandler, data));
			} else {
				String m_sMessage = JacksonMapper.getResultCode(tranResult, "m_sMessage");
				Intent intent = new Intent(activity.mContext,
						TradingFailureActivity.class);
				intent.putExtra("m_sMessage", m_sMessage);
				intent.putExtra("title", activity.title);
				intent.putExtra("tradeReq", activity.tradeReq);
				intent.putExtra("code", res);
				activity.startActivity(intent);
			}

		}

	}

}
