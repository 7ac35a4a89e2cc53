/*
 * Sends a withdrawal request to the Consume service. The request is serialized to JSON and
 * AES-encrypted with the key from the server-side user info. It is then wrapped in a BaseRequest
 * tagged with the company id, serialized again and posted on a worker thread, and
 * WithDrawResultHandler reports the outcome. onWithDraw must be called first to set the static
 * context and listener.
 */
package com.garvotia.personalcenter.util;

import android.content.Context;
import android.os.Handler;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.personalcenter.entity.WithDrawReq;
import com.garvotia.personalcenter.listener.WithDrawListener;
import com.garvotia.tools.encrypt.AESUtils;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

public class WithDrawUtil {

	static WithDrawUtil instance;

	static Context context;

	static WithDrawListener listener;

	private WithDrawUtil() {
	}

	/**
	 * Only the inner payload string is encrypted. The outer envelope and its dealer id remain
	 * plain JSON.
	 */
	private String encryptRequest(WithDrawReq baseReq) {

		String jsonString = JacksonMapper.object2json(baseReq);// 对象转换为Json

		UserInfoFromServer userInfo = CacheUtil
				.getUserInfoFromServer(context);

		String encryptedString = AESUtils.encrypt(jsonString,
				userInfo.getDesKey());

		BaseRequest<String> base = new BaseRequest<String>(encryptedString);
		// The company id here comes from server user info, while the query utilities read it from
		// locally cached user info.
		base.setpTDealerID(userInfo.getComId());
		return JacksonMapper.object2json(base);
	}

	public static WithDrawUtil onWithDraw(Context contextTo,
			WithDrawListener listenerTo) {
		if (instance == null) {
			instance = new WithDrawUtil();
		}
		context = contextTo;
		listener = listenerTo;
		return instance;
	}

	public void WithDraw(WithDrawReq withDrawReq) {

		Handler handler = new WithDrawResultHandler(this);
		// 加密并发送命令
		String json = encryptRequest(withDrawReq);

		String url = CacheUtil.getAppConfig(context).getEosServiceUrl()
				+ "/Consume";

		NetWorkPostThread thread = new NetWorkPostThread(url, handler, json);
		ThreadUtil.submit(thread);
	}

}
