package com.garvotia.tools.encrypt;

import java.net.URLDecoder;

public class StringUtil {

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static byte[] HexString2Bytes(String hex) {
		return AESUtils.hex2byte(hex.getBytes());
	}

	public static String Bytes2HexString(byte[] b) {
		return AESUtils.byte2hex(b);
	}

	public static String decodeURL(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
