package com.newland.mtype.log;

import android.util.Log;

public class DeviceLoggerFactory {

	public static DeviceLogger getLogger(Class<?> clazz) {
		final String tag = clazz.getSimpleName();
		return new DeviceLogger() {
			@Override
			public void debug(String msg) {
				Log.d(tag, msg);
			}

			@Override
			public void info(String msg) {
				Log.i(tag, msg);
			}

			@Override
			public void info(String msg, Throwable t) {
				Log.i(tag, msg, t);
			}

			@Override
			public void error(String msg, Throwable t) {
				Log.e(tag, msg, t);
			}
		};
	}
}
