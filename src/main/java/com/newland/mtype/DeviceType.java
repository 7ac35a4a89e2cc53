package com.newland.mtype;

public enum DeviceType {
	ME15, ME31, UNKNOWN
}
