package com.newland.mtypex.protocol;

public interface MessageListener {

	void onMessage(byte[] message);
}
