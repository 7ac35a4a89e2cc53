/*
 * Application subclass that, when the process starts, installs the singleton crash handler with
 * the application context.
 */
package com.garvotia.tools.cache;

import android.app.Application;

/**
 * 应用入口，启动时注册 ExceptionHandler 统一处理未捕获的异常
 * 
 */
public class ExceptionApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ExceptionHandler handler = ExceptionHandler.getInstance();
		handler.init(getApplicationContext());
	}
}
