package com.garvotia.base.tools;

public class ByteUtils {

	// ANSI X9.8 PIN block: "0" + length + PIN, padded with F to 16 hex digits
	public static byte[] getPinBlock(String pin) {
		String block = "0" + pin.length() + pin + "FFFFFFFFFFFFFFFF";
		return ISOUtil.hex2byte(block.substring(0, 16));
	}

	// "0000" + the 12 PAN digits left of the check digit
	public static byte[] getPanInfo(String pan) {
		String digits = "000000000000" + pan.substring(0, pan.length() - 1);
		return ISOUtil.hex2byte("0000" + digits.substring(digits.length() - 12));
	}

	public static byte[] process(byte[] pinBlock, byte[] panInfo) {
		byte[] result = new byte[pinBlock.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) (pinBlock[i] ^ panInfo[i]);
		}
		return result;
	}
}
