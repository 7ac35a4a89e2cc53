package com.newland.mtype.util;

public class Dump {

	public static String getHexDump(byte[] bytes) {
		return ISOUtils.hexString(bytes);
	}
}
