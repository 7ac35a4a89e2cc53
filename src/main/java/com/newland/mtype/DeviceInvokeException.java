package com.newland.mtype;

public class DeviceInvokeException extends RuntimeException {

	public DeviceInvokeException(String message) {
		super(message);
	}

	public DeviceInvokeException(String code, String message) {
		super(code + ":" + message);
	}
}
