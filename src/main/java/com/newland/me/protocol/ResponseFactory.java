package com.newland.me.protocol;

public class ResponseFactory implements com.newland.mtypex.command.ResponseHandler,
		com.newland.mtypex.message.ResponseResolver, com.newland.mtypex.protocol.ResponseHandler {
}
