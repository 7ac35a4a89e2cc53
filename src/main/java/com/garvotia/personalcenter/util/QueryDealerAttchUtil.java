/*
 * Posts the logged-in company's id to the QueryDealerAttch service on a worker thread, and
 * QueryDealerAttchHandler parses the reply into attchList. onQuery must be called first because it
 * stores the context and listener in static fields that queryDealerAttch and the handler both
 * read.
 */
package com.garvotia.personalcenter.util;

import android.content.Context;
import android.os.Handler;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.personalcenter.entity.AttchRes;
import com.garvotia.personalcenter.listener.QueryDealerAttchListener;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;
import com.garvotia.wallet.entity.QueryInfoByComId;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查询商户附加信息
 */
public class QueryDealerAttchUtil {

	/**
	 * There is one shared instance, and each onQuery call replaces the static context and
	 * listener. A reply therefore goes to whichever listener was set last.
	 */
	static QueryDealerAttchUtil instance;

	static Context context;

	static QueryDealerAttchListener dealerAttchListener;
	
	/**
	 * Starts empty and is replaced by the handler with the list from a successful reply.
	 */
	List<AttchRes> attchList = new ArrayList<>();

	private QueryDealerAttchUtil() {
	}

	public static QueryDealerAttchUtil onQuery(Context contextTo,
			QueryDealerAttchListener dealerAttchListenerTo) {
		if (instance == null) {
			instance = new QueryDealerAttchUtil();
		}
		context = contextTo;
		dealerAttchListener = dealerAttchListenerTo;
		return instance;
	}

	public void queryDealerAttch() {

		// A new handler is made for each call on the calling thread, so that thread needs a
		// Looper.
		Handler handler = new QueryDealerAttchHandler(this);

		QueryInfoByComId queryReq = new QueryInfoByComId(
				CacheUtil.getUserInfoFromLocal(context).getComId());
		BaseRequest<QueryInfoByComId> request = new BaseRequest<QueryInfoByComId>(
				queryReq);
		String json = JacksonMapper.object2json(request);
		// The endpoint is the configured service base URL plus "/QueryDealerAttch".
		String url = CacheUtil.getAppConfig(context).getEosServiceUrl() + "/QueryDealerAttch";
		
		NetWorkPostThread thread = new NetWorkPostThread(url, handler, json);
		ThreadUtil.submit(thread);
	}

}
