package com.newland.mtype;

public class DeviceRTException extends RuntimeException {

	public DeviceRTException(int code, String message) {
		this(code, message, null);
	}

	public DeviceRTException(int code, String message, Throwable cause) {
		super(code + ":" + message, cause);
	}
}
