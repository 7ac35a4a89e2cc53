/*
 * Looks up a device by SN on a worker thread and reports the result through QuerySNResultHandler.
 * getEquipmentManage must be called first. It keeps one instance and overwrites the static context
 * and listener each time, so the most recently supplied listener receives every reply.
 */
package com.garvotia.personalcenter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.personalcenter.entity.InputSNReq;
import com.garvotia.personalcenter.listener.QuerySNListener;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

/**
 * 功能：SN码查询
 */
public class QuerySNUtil {
	private static QuerySNUtil instance;
	private static Context context;
	static QuerySNListener listener;
	private static Handler handler;

	private QuerySNUtil() {
	}

	public static QuerySNUtil getEquipmentManage(
			Context contextTo, QuerySNListener listener) {
		if (instance == null) {
			instance = new QuerySNUtil();
		}
		QuerySNUtil.listener = listener;
		context = contextTo;
		return instance;
	}

	@SuppressLint("HandlerLeak")
	public void InputSNHandler(String inputSN) {
		// The SN goes to the handler as well as to the request, so the success result can be
		// tagged with it.
		handler = new QuerySNResultHandler(this, inputSN);

		InputSNReq inputSNReq = new InputSNReq();
		inputSNReq.setSnid(inputSN);
		BaseRequest<InputSNReq> baseRequest = new BaseRequest<InputSNReq>(
				inputSNReq);
		String json = JacksonMapper.object2json(baseRequest);

		// The endpoint is the configured service base URL plus "/QueryDeviceBySN". The request
		// carries only the SN.
		String url = CacheUtil.getAppConfig(context)
				.getEosServiceUrl() + "/QueryDeviceBySN";
		NetWorkPostThread thread = new NetWorkPostThread(url, handler, json);
		ThreadUtil.submit(thread);
	}
}
