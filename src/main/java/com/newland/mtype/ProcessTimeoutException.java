package com.newland.mtype;

public class ProcessTimeoutException extends RuntimeException {

	public ProcessTimeoutException(String message) {
		super(message);
	}
}
