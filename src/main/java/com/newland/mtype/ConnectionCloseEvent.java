package com.newland.mtype;

import com.newland.mtype.event.AbstractDeviceEvent;

public class ConnectionCloseEvent extends AbstractDeviceEvent {

	public ConnectionCloseEvent(Exception exception) {
		super(false, exception);
	}
}
