package com.garvotia.base.tools;

import com.garvotia.tools.encrypt.StringUtil;

public class ISOUtil {

	public static byte[] hex2byte(String s) {
		return StringUtil.HexString2Bytes(s.length() % 2 == 0 ? s : "0" + s);
	}

	public static String hexString(byte[] b) {
		return b == null ? null : StringUtil.Bytes2HexString(b);
	}

	public static String padleft(String s, int len, char c) {
		s = s.trim();
		if (s.length() > len) {
			throw new ISOException("invalid len " + s.length() + "/" + len);
		}
		StringBuilder sb = new StringBuilder(len);
		for (int i = s.length(); i < len; i++) {
			sb.append(c);
		}
		return sb.append(s).toString();
	}

	public static String zeropad(long l, int len) {
		return padleft(Long.toString(l), len, '0');
	}
}
