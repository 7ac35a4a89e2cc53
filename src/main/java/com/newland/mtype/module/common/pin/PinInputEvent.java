package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.AbstractDeviceEvent;

public class PinInputEvent extends AbstractDeviceEvent {

	private final byte[] encrypPin;

	public PinInputEvent(byte[] encrypPin, boolean userCanceled, Exception exception) {
		super(userCanceled, exception);
		this.encrypPin = encrypPin;
	}

	public byte[] getEncrypPin() {
		return encrypPin;
	}
}
