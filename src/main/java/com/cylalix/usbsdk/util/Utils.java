/*
 * Byte-level helpers for framing. A 16-bit CRC is appended low byte first by addCRC and verified
 * by checkCRC over the same bytes. The class also converts hex in both directions, decodes
 * lengths, and smooths PCM samples behind a static flag.
 */
package com.cylalix.usbsdk.util;

/**
 * 工具类
 */
public class Utils {
	public static String PCM_FILE_NAME;
	private static boolean waveFilterEnabled = true;

	/**
	 * There is no range check: the 0xF mask keeps any char within 0..15, and '7' (0x37) gives 7.
	 */
	private static int hexCharToNibble(char ch) {
		if (ch >= 'a') {
			return 0xF & (10 + (ch - 'a'));
		}
		if (ch >= 'A') {
			return 0xF & (10 + (ch - 'A'));
		}
		return 0xF & '0' + (ch - '0');
	}

	public static byte[] addCRC(byte[] data, int len) {
		if ((data == null) || (len > data.length) || (len < 1))
			return null;
		// The register starts at 0xFFFF, and each data byte is XORed into its low byte, folded
		// with its own shift by 4, then mixed back in through shifts of 8, 3 and 4.
		char c = 65535;
		for (int i = 0; i < len; i++) {
			byte low = (byte) (c & 0xFF);
			byte mixed = (byte) (data[i] ^ low);
			byte folded = (byte) (mixed ^ (mixed << 4));
			c = (char) ((c >> 8) ^ ((char) ((folded & 0xFF) << 8)) ^ ((char) ((folded & 0xFF) << 3)) ^ ((char) ((folded & 0xFF) >> 4)));
		}
		byte[] result = new byte[2 + len];
		System.arraycopy(data, 0, result, 0, len);
		// The output is len + 2 bytes. Null, empty or oversized input returns null.
		result[len] = (byte) (c & 0xFF);
		result[(1 + len)] = (byte) (0xFF & c >> 8);
		return result;
	}

	public static byte[] addId(byte[] data, int len, byte id) {
		byte[] result = new byte[2 + len];
		result[0] = -1;
		result[1] = id;
		System.arraycopy(data, 0, result, 2, len);
		return result;
	}

	public static String bytesToHexString(byte[] data, int len) {
		StringBuilder builder = new StringBuilder("");
		// Bad input returns null, but a len larger than data.length throws.
		if ((data == null) || (data.length <= 0) || (len <= 0))
			return null;
		for (int i = 0; i < len; i++) {
			String hex = Integer.toHexString(0xFF & data[i]);
			if (hex.length() < 2)
				builder.append(0);
			builder.append(hex);
		}
		return builder.toString();
	}

	public static String bytesToHexStringByIndex(byte[] data, int offset, int len) {
		StringBuilder builder = new StringBuilder("");
		// Unlike bytesToHexString, bad input gives an empty string here, and offset + len must
		// stay inside the array.
		if ((data == null) || (data.length <= 0) || (len <= 0) || (offset < 0))
			return "";
		for (int i = offset; i < offset + len; i++) {
			String hex = Integer.toHexString(0xFF & data[i]);
			if (hex.length() < 2)
				builder.append(0);
			builder.append(hex);
		}
		return builder.toString();
	}

	public static boolean checkCRC(byte[] data, int len) {
		int i = 0;
		if ((data != null) && (data.length >= 2) && (len >= 2)
				&& (len <= data.length)) {
			char c = 65535;
			// The last two bytes are skipped, so checkCRC(addCRC(d, n), n + 2) is true.
			for (int j = 0; j < len - 2; j++) {
				byte low = (byte) (c & 0xFF);
				byte mixed = (byte) (data[j] ^ low);
				byte folded = (byte) (mixed ^ (mixed << 4));
				c = (char) ((c >> 8) ^ ((char) ((folded & 0xFF) << 8)) ^ ((char) ((folded & 0xFF) << 3)) ^ ((char) ((folded & 0xFF) >> 4)));
			}
			if ((byte) (c & 0xFF) == data[(len - 2)] && (byte) (c >> 8) == data[(len - 1)])
				i = 1;
		}
		return i != 0;
	}

	public static boolean checkCmdId(byte cmdId, byte[] response) {
		return (response != null) && (response.length > 2) && (cmdId == response[1]);
	}

	public static void fixWave(short[] samples, int start, int end) {
		if (!waveFilterEnabled) {
			return;
		}
		for (int i = start; i < end - 1; i++)
			samples[i] = (short) (samples[i] + samples[(i + 1)] >> 1);
	}

	public static int getPackageNum(int total, int packageSize) {
		// The division rounds up, so 10 items in packages of 4 give 3.
		return (int) Math.ceil(Double.parseDouble(String.valueOf(total))
				/ Double.parseDouble(String.valueOf(packageSize)));
	}

	public static int getRealDataLength(byte[] data) {
		int i = 0;
		if ((data != null) && (data.length > 4))
			i = Integer.parseInt(
					bytesToHexStringByIndex(data, 3, 1) + bytesToHexStringByIndex(data, 2, 1)
							+ bytesToHexStringByIndex(data, 1, 1),
					16);
		return i;
	}

	public static short getShort(byte low, byte high) {
		return (short) (0xFF & low | high << 8);
	}

	public static byte[] hex2byte(byte[] hex) {
		// Input is read as ASCII hex pairs, and an odd count throws before parsing.
		if (hex.length % 2 != 0)
			throw new IllegalArgumentException("长度不是偶数");
		byte[] result = new byte[hex.length / 2];
		for (int i = 0; i < hex.length; i += 2) {
			String str = new String(hex, i, 2);
			result[(i / 2)] = (byte) Integer.parseInt(str, 16);
		}
		return result;
	}

	public static byte[] hexString2Bytes(String hex) {
		// An odd-length string drops its last char.
		byte[] result = new byte[hex.length() / 2];
		int i = 0;
		int n;
		for (int j = 0; j < result.length; j = n) {
			char c1 = hex.charAt(i);
			char c2 = hex.charAt(i + 1);
			int k = i + 2;
			int m = j + 1;
			n = m;
			result[j] = (byte) (hexCharToNibble(c2) | hexCharToNibble(c1) << 4);
			i = k;
		}
		return result;
	}

	public static void main(String[] args) {
	}

	public static String HVERSION = "2.0";
	public static String GVERSION = "2.0R1018";
	private static final byte[] hexDigits = "0123456789ABCDEF".getBytes();

}
