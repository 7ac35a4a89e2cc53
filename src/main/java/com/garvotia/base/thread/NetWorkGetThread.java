/*
 * Runnable that performs an HTTP GET through HttpUtil with the given URL and parameter string,
 * then passes the response text to a Handler in a message whose what is 291.
 */
package com.garvotia.base.thread;

import android.os.Handler;
import android.os.Message;

import com.garvotia.tools.http.HttpUtil;

public class NetWorkGetThread implements Runnable {
	private String url;
	private Handler handler;

	private String params;

	public NetWorkGetThread(String url, Handler handler, String params) {
		this.url = url;
		this.handler = handler;
		this.params = params;
	}

	@Override
	public void run() {
		String response = HttpUtil.getInstance().getRequest(url, params);
		Message msg = new Message();
		// 291 is the same code both POST runnables send, so one handler can take replies from all
		// three.
		msg.what = 291;
		msg.obj = response;
		handler.sendMessage(msg);
	}

}
