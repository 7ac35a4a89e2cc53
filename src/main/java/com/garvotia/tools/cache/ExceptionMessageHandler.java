/*
 * A Handler on the main looper that receives the crash-submission result and deliberately does
 * nothing with it.
 */
package com.garvotia.tools.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 请求反馈 消息处理
 * 
 */
class ExceptionMessageHandler extends Handler {
	final ExceptionHandler owner;

	ExceptionMessageHandler(ExceptionHandler owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	/**
	 * 忽略提交结果
	 */
	@Override
	public void handleMessage(Message msg) {
	}
}
