package com.garvotia.base.tools;

public class ISOException extends RuntimeException {

	public ISOException(String message) {
		super(message);
	}
}
