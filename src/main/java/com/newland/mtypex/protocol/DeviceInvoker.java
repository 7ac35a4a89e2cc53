package com.newland.mtypex.protocol;

public interface DeviceInvoker {

	interface ResultCallback {
		void onResult(Object result);
	}
}
