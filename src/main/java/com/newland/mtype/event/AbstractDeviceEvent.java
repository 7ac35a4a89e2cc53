package com.newland.mtype.event;

public abstract class AbstractDeviceEvent implements DeviceEvent {

	private final boolean userCanceled;
	private final Exception exception;

	protected AbstractDeviceEvent(String source) {
		this(false, null);
	}

	protected AbstractDeviceEvent(boolean userCanceled, Exception exception) {
		this.userCanceled = userCanceled;
		this.exception = exception;
	}

	public boolean isSuccess() {
		return !userCanceled && exception == null;
	}

	public boolean isUserCanceled() {
		return userCanceled;
	}

	public Exception getException() {
		return exception;
	}
}
