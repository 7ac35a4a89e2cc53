/*
 * Screen that shows the logged-in merchant's trade rates. onCreate binds the text views and calls
 * loadMerchantRate, which posts a dealer query on a worker thread. MerchantRateHandler then writes
 * bcRateText, ncRateText and zeroFeeText from the reply on the main thread. The views must be
 * bound before the request is sent, because the handler writes into them.
 */
package com.garvotia.personalcenter.function.traderate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.entity.LoadMerchantDetailsReq;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

/****************************
 * 功能：交易费率
 */

public class TradeRateActivity extends BaseActivity {
	
	//费率信息
	TextView bcRateText;
	TextView ncRateText;
	TextView zeroFeeText;
	TextView extraFeeText;
	
	//顶部导航栏
	ActionBarTextView actionBar;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_trade_rate);
		actionBar = (ActionBarTextView) findViewById(R.id.action_bar);
		onConfigureActionBar(actionBar);
		ExitApplication.getInstance().addTradeActivity(this);
		bcRateText = (TextView)findViewById(R.id.bc_rate_value);
		ncRateText = (TextView)findViewById(R.id.nc_rate_value);
		zeroFeeText = (TextView)findViewById(R.id.zero_fee_value);
		extraFeeText = (TextView)findViewById(R.id.extra_fee_value);
		// The reply is handled on the main thread, which is still busy in onCreate. So the
		// progress dialog is always shown before MerchantRateHandler cancels it, even though it is
		// shown after the request is submitted.
		loadMerchantRate(); 
		showProgressDialog();
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("交易费率");
		actionBar.setLeftActionButton(R.drawable.back, new TradeRateBackListener(this));
		actionBar.hideRightActionButton();
	}
	
	/**
	 * Builds a LoadMerchantDetailsReq for the cached user's comId with dealer info type 4 and
	 * wraps it in BaseRequest. It serializes the request to JSON and submits a NetWorkPostThread
	 * to the configured service URL plus "/QueryDealerAll". The reply goes to a new
	 * MerchantRateHandler.
	 */
	public void loadMerchantRate() {
		MerchantRateHandler handler = new MerchantRateHandler(this);
		String comId = CacheUtil.getUserInfoFromLocal(mContext).getComId();
		// 设置上送参数
		LoadMerchantDetailsReq userInfoReq = new LoadMerchantDetailsReq();
		userInfoReq.setPtDealerID(comId);
		userInfoReq.setDealerInfoType(4);
		// 基本信息
		BaseRequest<LoadMerchantDetailsReq> baseReq = new BaseRequest<LoadMerchantDetailsReq>(userInfoReq);
		// 转成json
		String json = JacksonMapper.object2json(baseReq);
				
		// 开启线程进行查询商户信息
		ThreadUtil.submit(new NetWorkPostThread(CacheUtil.getAppConfig(mContext).getEosServiceUrl()
				+ "/QueryDealerAll", handler, json));

	}
	
}
