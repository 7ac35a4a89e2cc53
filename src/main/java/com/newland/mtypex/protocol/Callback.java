package com.newland.mtypex.protocol;

public interface Callback {

	void execute();
}
