package com.newland.mtypex.protocol;

public abstract class DeviceEventBus {

	public static DeviceEventBus getInstance() {
		return null;
	}

	public abstract void post(ResponseEvent event);
}
