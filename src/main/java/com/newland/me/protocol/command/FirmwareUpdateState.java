package com.newland.me.protocol.command;

public enum FirmwareUpdateState {
	START, UPDATING, END
}
