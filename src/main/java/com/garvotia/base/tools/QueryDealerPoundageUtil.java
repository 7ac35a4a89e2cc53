/*
 * Requests the dealer fee for a trade amount from the EOS service on a worker thread, and passes
 * the reply to a DealerPoundageHandler bound to this object. One shared instance is kept, but each
 * getInstance call replaces the static listener and context, so the most recent caller receives
 * the result.
 */
package com.garvotia.base.tools;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.entity.QueryDealerPoundageReq;
import com.garvotia.base.listener.QueryDealerPoundageListener;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

public class QueryDealerPoundageUtil {

	public final static int RESULT_CODE_loadWalletAccount = 0;
	public final static int RESULT_CODE_loadMerchantDetails = 1;
	static QueryDealerPoundageListener listener;

	private static QueryDealerPoundageUtil instance;

	private static Context context;

	private QueryDealerPoundageUtil() {

	}

	public static QueryDealerPoundageUtil getInstance(Context context,
			QueryDealerPoundageListener listener) {
		if (instance == null) {
			instance = new QueryDealerPoundageUtil();
		}
		QueryDealerPoundageUtil.listener = listener;
		// The application context is stored, so the static field does not hold on to an activity.
		QueryDealerPoundageUtil.context = context.getApplicationContext();
		return instance;

	}

	@SuppressLint("HandlerLeak")
	public void loadQueryDealerPoundage(String tradeMoney) {
		DealerPoundageHandler mHandler = new DealerPoundageHandler(this);
		QueryDealerPoundageReq qdpreq = new QueryDealerPoundageReq();
		qdpreq.setpTDealerID(CacheUtil.getUserInfoFromLocal(context).getComId());
		qdpreq.setTradeMoney(tradeMoney);
		BaseRequest<QueryDealerPoundageReq> baseRequest = new BaseRequest<QueryDealerPoundageReq>(
				qdpreq);
		// The request is wrapped in BaseRequest and sent as JSON to the cached app config's
		// service URL plus the fee path.
		String jsonString = JacksonMapper.object2json(baseRequest);
		ThreadUtil.submit(new NetWorkPostThread(CacheUtil
				.getAppConfig(context).getEosServiceUrl()
				+ UrlConstants.URL_QueryDealerPoundage, mHandler, jsonString));
	}
}
