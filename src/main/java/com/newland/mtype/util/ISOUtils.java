package com.newland.mtype.util;

import com.newland.mtype.tlv.TLVPackage;

public class ISOUtils {

	public static String hexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	public static byte[] hex2byte(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static TLVPackage newTlvPackage() {
		return new TLVPackage();
	}

	public static byte[] str2bcd(String s, boolean padLeft) {
		return null;
	}

	public static String padleft(String s, int len, char c) {
		return null;
	}

	public static byte[] intToBCD(int value, int len, boolean padLeft) {
		return null;
	}

	public static byte[] intToBytes(int value, int len, boolean bigEndian) {
		return null;
	}

	public static byte[] intToBytes(int value, boolean bigEndian) {
		return null;
	}

	public static byte[] packIntToBytes(int value, int len, boolean bigEndian) {
		return null;
	}
}
