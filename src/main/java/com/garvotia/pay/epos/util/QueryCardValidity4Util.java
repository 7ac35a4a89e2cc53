/*
 * Sends a card-validity query to the service URL taken from the app config, and
 * CardValidityHandler passes the answer to a listener. The single instance, the context and the
 * listener are all kept in static fields, so each call to getQueryCardValidity4 replaces them and
 * the most recent listener receives every later reply.
 */
package com.garvotia.pay.epos.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.pay.epos.entity.QueryCardValidity4Req;
import com.garvotia.pay.epos.listener.QueryCardValidity4Listener;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

public class QueryCardValidity4Util {

	static QueryCardValidity4Listener listener;
	private static QueryCardValidity4Util instance;
	private static Context context;
	private static Handler handler;

	private QueryCardValidity4Util() {
		super();
	}

	/**
	 * Call this before QueryCardValidity4Handler, because that method reads the stored context to
	 * find the service URL.
	 */
	public static QueryCardValidity4Util getQueryCardValidity4(Context context,QueryCardValidity4Listener listener) {
		if (instance == null) {
			instance = new QueryCardValidity4Util();
		}
		QueryCardValidity4Util.context = context;
		QueryCardValidity4Util.listener = listener;
		return instance;
	}

	@SuppressLint("HandlerLeak")
	public void QueryCardValidity4Handler(QueryCardValidity4Req req) {
		// A new handler is made for each query and binds to the calling thread's Looper, so the
		// call must come from a thread that has one. The request is wrapped in BaseRequest, turned
		// into JSON and posted through ThreadUtil to the service URL plus "/QueryCardValidity4".
		handler = new CardValidityHandler(this);
		BaseRequest<QueryCardValidity4Req> baseRequest = new BaseRequest<QueryCardValidity4Req>(req);
		String jsonString = JacksonMapper.object2json(baseRequest);
		ThreadUtil.submit(new NetWorkPostThread(CacheUtil.getAppConfig(context).getEosServiceUrl()+"/QueryCardValidity4", handler, jsonString));
	}
}
