package com.syberex.sdk;

import java.util.Calendar;

public class Util {
	public static int UnB(byte b) {
		return b & 0xff;
	}

	public static String BinToHex(byte[] b, int off, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = off; i < off + len; i++) {
			sb.append(String.format("%02X", b[i] & 0xff));
		}
		return sb.toString();
	}

	public static String B2Hex(byte[] b) {
		return BinToHex(b, 0, b.length);
	}

	public static byte[] HexToBin(String st) {
		byte[] b = new byte[st.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (Character.digit(st.charAt(i * 2), 16) * 16 + Character.digit(st.charAt(i * 2 + 1), 16));
		}
		return b;
	}

	public static String BytesToString(byte[] b) {
		return new String(b);
	}

	public static String BytesToString(byte[] b, int off, int len) {
		return new String(b, off, len);
	}

	/** 两位年份 */
	public static int GetYear() {
		return Calendar.getInstance().get(Calendar.YEAR) % 100;
	}

	public static int GetMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int GetIntYYMMDD() {
		return GetYear() * 10000 + GetMonth() * 100 + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** ASCII金额转为6字节BCD，左补0 */
	public static byte[] formatBCD6Money(byte[] money) {
		String st = "000000000000" + BytesToString(money);
		return HexToBin(st.substring(st.length() - 12));
	}

	public static void WriteLog2File(String st) {
		fskLog.addlog(st);
	}
}
