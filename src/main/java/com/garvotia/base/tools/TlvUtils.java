/*
 * Parses a hex string of tag-length-value items into a map from tag hex to value hex, reading the
 * tag, then the length, then the value, and stopping when the index reaches the end; a repeated
 * tag keeps its last value.
 */
package com.garvotia.base.tools;

import java.util.HashMap;
import java.util.Map;

public class TlvUtils {
	public static Map<String, String> builderTlvMap(String data) {
		Map<String, String> tlvMap = new HashMap<String, String>();
		int index = 0;
		while (true) {
			if (index == data.length())
				break;
			else {
				String tag = parseTag(data, index);
				index += tag.length();
				LPositon lPos = parseLength(data, index);
				index = lPos.getPosition();
				String value = data.substring(index, index
						+ lPos.getValue() * 2);
				index += value.length();
				tlvMap.put(tag, value);
			}
		}
		return tlvMap;
	}

	/**
	 * If bit 7 of the first length byte is clear, that byte is the length; otherwise its low seven
	 * bits count the length bytes that follow, e.g. 820100 gives two length bytes, 0x0100 = 256.
	 */
	private static LPositon parseLength(String data, int index) {
	        int realLen = 0;
		String lenStr = data.substring(index, index + 2);
		int hLen = Integer.parseInt(lenStr, 16);
		realLen = hLen;
		if ((hLen >>> 7 & 0b1) == 0)
			index += 2;
		else {
			hLen &= 0b01111111;
			realLen = Integer.parseInt(
					data.substring(index + 2, index + 2 + hLen * 2), 16);
			index = index + 2 + hLen * 2;
		}
		return new LPositon(realLen, index);
	}

	private static String parseTag(String data, int index) {
		String value = data.substring(index, index + 2);
		int tag = Integer.parseInt(value, 16);
		// Low five bits all set mark a two-byte tag, e.g. 9F02 is read whole since 0x9F & 0x1F =
		// 0x1F, while 5A is read as one byte.
		if ((tag & 0b00011111) == 0x1f)
			value = data.substring(index, index + 4);
		else
			value = data.substring(index, index + 2);

		return value;
	}

}
