package com.newland.mtypex.request;

import com.newland.mtypex.protocol.ResponseHandler;

public abstract class HandledRequest {

	public abstract ResponseHandler createCommand();
}
