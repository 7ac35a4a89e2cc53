package com.newland.mtypex.request;

import com.newland.mtypex.command.ResponseHandler;

public abstract class ResponseHandlingRequest {

	public abstract ResponseHandler getResponseHandler();
}
