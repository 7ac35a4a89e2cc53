package com.newland.me.deviceinfo;

public class DeviceTypeCodec {

	public Object decode(byte[] content, int offset, int length) {
		return null;
	}
}
