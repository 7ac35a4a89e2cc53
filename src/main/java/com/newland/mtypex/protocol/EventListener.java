package com.newland.mtypex.protocol;

public interface EventListener {

	void onEvent(ResponseDispatcher.ResponseEntry event);
}
