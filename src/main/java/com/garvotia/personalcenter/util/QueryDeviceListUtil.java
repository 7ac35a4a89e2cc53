/*
 * Requests the device list for the logged-in company, filtered by a sign status, on a worker
 * thread. QueryDeviceListHandler turns the reply into listener calls. getQueryDeviceListUtil must
 * run first, since it sets the static context and listener that the request and the handler use.
 */
package com.garvotia.personalcenter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.personalcenter.entity.DevicelistReq;
import com.garvotia.personalcenter.listener.QueryDeviceListListener;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

/**
 * 功能：设备列表查询
 */
public class QueryDeviceListUtil {
	private static QueryDeviceListUtil instance;
	private static Context context;
	private static Handler handler;
	/**
	 * Package-visible so QueryDeviceListHandler can call it, and replaced on every
	 * getQueryDeviceListUtil call.
	 */
	static QueryDeviceListListener listener;

	private QueryDeviceListUtil() {
	}

	public static QueryDeviceListUtil getQueryDeviceListUtil(
			Context contextTo, QueryDeviceListListener listenerTo) {
		if (instance == null) {
			instance = new QueryDeviceListUtil();
		}
		context = contextTo;
		listener = listenerTo;
		return instance;
	}

	@SuppressLint("HandlerLeak")
	public void QueryDeviceListHandler(String snType) {
		// The handler is bound to the calling thread's Looper and is overwritten by each request.
		// Threads already running keep the handler they were given.
		handler = new QueryDeviceListHandler(this);
		String comId = CacheUtil.getUserInfoFromLocal(context).getComId();
		DevicelistReq req = new DevicelistReq();
		// The company id comes from locally cached user info and is sent as the dealer id, and
		// snType is sent as the sign status.
		req.setPtdealerID(comId);
		req.setTermSignStatus(snType);
		String json = JacksonMapper
				.object2json(new BaseRequest<DevicelistReq>(req));
		String url = CacheUtil.getAppConfig(context).getEosServiceUrl()
				+ "/QueryDeviceList";
		NetWorkPostThread thread = new NetWorkPostThread(url, handler, json);
		ThreadUtil.submit(thread);
	}
}
