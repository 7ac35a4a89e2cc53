/*
 * Requests the app configuration by posting a fixed request name wrapped in a BaseRequest on a
 * worker thread; AppConfigHandler parses the reply and calls the listener stored here.
 */
package com.garvotia.login.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.login.listener.WelcomeCallbackListener;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

public class GetInfoWelcomeUtil {
	private static GetInfoWelcomeUtil instance ;
	static WelcomeCallbackListener listener ;
	private static Handler handler;
	static Context mContext;
	private GetInfoWelcomeUtil(){
		
	}

	public static GetInfoWelcomeUtil getInfoExample(Context mContext,
			WelcomeCallbackListener listener) {
		if (instance == null) {
			instance = new GetInfoWelcomeUtil();
		}
		// Only the application context is kept in the static field, and the listener is replaced
		// on each call, so the newest caller gets the reply.
		GetInfoWelcomeUtil.mContext = mContext.getApplicationContext();
		GetInfoWelcomeUtil.listener = listener;
		return instance;
	}
	@SuppressLint("HandlerLeak")
	public void getUpdataInfo() {
		handler = new AppConfigHandler(this);
		String requestName = "Android_10000";
		BaseRequest<String> req = new BaseRequest<String>(requestName);
		String temp = JacksonMapper.object2json(req);
		String url = "http://config.payment.example:8110/QueryAppConfig";
		ThreadUtil.submit(new NetWorkPostThread(url, handler, temp));
	}
}
