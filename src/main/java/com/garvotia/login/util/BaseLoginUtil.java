/*
 * Sends a login request: the entity is serialized to JSON, DES-encrypted, wrapped in a BaseRequest
 * and posted on a worker thread to AppLogin under the cached service URL, with LoginResultHandler
 * taking the reply.
 */
package com.garvotia.login.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.login.listener.LoginCallbackListener;
import com.garvotia.system.entity.LoginEntityReq;
import com.garvotia.tools.encrypt.DesEncrypter;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

public class BaseLoginUtil {
	private  static BaseLoginUtil instance;
	private static Handler handler ;
	 static LoginCallbackListener listener ;
	 static Context context;
	private BaseLoginUtil() {
		
	}

	/**
	 * Lazily creates one shared instance but overwrites the static context and listener on every
	 * call, so the latest caller receives all later results.
	 */
	public static BaseLoginUtil getLoginUtilInstantiation(Context mContext, LoginCallbackListener listener) {
		if (instance == null) {
			instance = new BaseLoginUtil();
		}
		BaseLoginUtil.context = mContext;
		BaseLoginUtil.listener = listener;
		return instance;
	}

	@SuppressLint("HandlerLeak")
	public void requestLogin(LoginEntityReq loginEntityReq) {
		// A fresh handler per request carries that request, whose username and password are saved
		// locally on success.
		handler = new LoginResultHandler(this,loginEntityReq);
		String temp = JacksonMapper.object2json(loginEntityReq);
		//加密
		temp = DesEncrypter.encrypt(temp);
		BaseRequest<String> req = new BaseRequest<String>(temp);
		temp = JacksonMapper.object2json(req);
		String url = CacheUtil.getAppConfig(context).getAqsServiceUrl() + "AppLogin";
		ThreadUtil.submit(new NetWorkPostThread(url, handler, temp));
	}
}
