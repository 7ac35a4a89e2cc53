/*
 * Submits a trade to the EOS service at most once per cached mark. onCreate reads the TradeReq and
 * title from the intent. It calls submitTrade and then clears the cached mark only if the
 * request's one-time mark equals the mark CacheUtil holds; otherwise it shows a prompt to check
 * the trade details for a duplicate. submitTrade stamps the dealer ID, packs the request with
 * ISO8583Util and posts it through a timeout-aware thread to TradeHandler. The back key is
 * disabled.
 */
package com.garvotia.pay.epos.activity;
import com.garvotia.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.thread.NetWorkPostWithTimeOutThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.base.tools.ISOException;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.bluetooth.BluetoothPos;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.pay.epos.entity.TradeRes;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.thread.ThreadUtil;

public class TradeActivity extends BaseActivity {
	Handler tradeHandler;
	TradeReq tradeReq;
	String title;
	public BluetoothPos bluetoothPos;
	TradeRes tradeResult;
	TextView tradeTitleView;

	@SuppressLint("HandlerLeak")
	private void submitTrade() {
		showProgressDialog();
		// A new handler is made for each submission, and its reply drives what happens after the
		// trade.
		tradeHandler = new TradeHandler(TradeActivity.this);
		try {
			tradeReq.setDealerID(CacheUtil.getUserInfoFromLocal(TradeActivity.this).getComId());
			String requestStr = ISO8583Util.tradeReqPack(tradeReq);
			String url = CacheUtil.getAppConfig(mContext).getEosServiceUrl()+ "/EOSTrade";
			// The timeout thread variant is used here, unlike the sign-in and parameter requests.
			ThreadUtil.submit(new NetWorkPostWithTimeOutThread(url, tradeHandler,requestStr));
		} catch (ISOException e) {
			cancleProgressDialog();
			UIUtils.toast(mContext, "交易打包失败"+e.getMessage());
		}
	}

	public void homePageBtn(View view) {
		goToHome(TradeActivity.this);
	}

	@Override
	public void onBackPressed() {
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addTradeActivity(this);
		tradeTitleView = (TextView) findViewById(R.id.trade_title);
		Bundle bundle = getIntent().getExtras();
		tradeReq = (TradeReq) bundle.get("tradeReq");
		title = bundle.getString("title");
		// The cached mark is cleared right after submitting, so recreating this screen with the
		// same intent takes the duplicate branch instead of sending again.
		if(tradeReq.getTradeOnlyMark().equals(CacheUtil.getTradeOnlyMark(mContext))){
			submitTrade();
			CacheUtil.setTradeOnlyMark(mContext, "");
		}else{
			startActivityAfterShowDialog( "请查看交易明细,确认是否重复交易");
		}
	}


	protected void onResume() {
		super.onResume();
	
	}
}
