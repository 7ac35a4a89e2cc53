package com.newland.mtypex.protocol;

import com.newland.mtypex.command.DeviceResponse;

public abstract class ResponseDispatcher {

	static abstract class ResponseEntry {
		final Object lock = new Object();
		EventListener listener;
		DeviceResponse response;

		abstract void notifyListener();
	}
}
