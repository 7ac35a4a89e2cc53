/*
 * Starts background merchant queries: each load method reads the comId from the locally cached
 * user info, wraps a request in BaseRequest, turns it into JSON with JacksonMapper and submits a
 * NetWorkPostThread that posts it to the configured EOS service URL plus a path, with replies
 * going to a handler built on this object. getInstance has to run before either load because it
 * fills the static Context the loads read.
 */
package com.garvotia.base.tools;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.entity.LoadMerchantDetailsReq;
import com.garvotia.base.listener.LoadDataListener;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;
import com.garvotia.wallet.entity.QueryInfoByComId;

public class LoadDataUtil {

	/**
	 * Separate ids for the two loads: 0 for the wallet account and 1 for the merchant details.
	 */
	public static final int RESULT_CODE_loadWalletAccount = 0;
	public static final int RESULT_CODE_loadMerchantDetails = 1;

	private static LoadDataUtil instance;
	static LoadDataListener listener;
	static Context context;
	int status = 0;

	@SuppressLint("HandlerLeak")
	private LoadDataUtil() {

	}

	public static LoadDataUtil getInstance(Context context,
			LoadDataListener listener) {
		if (null == instance) {
			instance = new LoadDataUtil();
		}
		// Replaced on every call, so the latest caller's listener and Context apply to the shared
		// instance.
		LoadDataUtil.listener = listener;
		LoadDataUtil.context = context;
		return instance;
	}

	/**
	 * 查询商户详细信息
	 */
	@SuppressLint("HandlerLeak")
	public void loadMerchantDetails() {
		MerchantDetailsHandler mHandler = new MerchantDetailsHandler(this);
		String comId = CacheUtil.getUserInfoFromLocal(context).getComId();
		LoadMerchantDetailsReq req = new LoadMerchantDetailsReq();
		req.setPtDealerID(comId);
		req.setDealerInfoType(11);

		String jsonData = JacksonMapper.object2json(new BaseRequest<LoadMerchantDetailsReq>(
				req));
		ThreadUtil.submit(new NetWorkPostThread(CacheUtil.getAppConfig(
				context).getEosServiceUrl()
				+ "/QueryDealerAll", mHandler, jsonData));
	}


	/**
	 * 查询商户钱包账户信息
	 */
	@SuppressLint("HandlerLeak")
	public void loadWalletAccount() {
		WalletAccountHandler mHandler = new WalletAccountHandler(this);
		
		String comId =CacheUtil.getUserInfoFromLocal(context).getComId();
		
		QueryInfoByComId queryReq = new  QueryInfoByComId(comId);
		String jsonData = JacksonMapper.object2json(new BaseRequest<QueryInfoByComId>(queryReq));
		ThreadUtil.submit(new NetWorkPostThread(CacheUtil.getAppConfig(context)
				.getEosServiceUrl() + "/QueryActInfoVAS", mHandler,
				jsonData));
	}

}
