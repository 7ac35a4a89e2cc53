package com.cylalix.audio.driver.core.VI.util;

public class PcmUtil {

	/** One little-endian 16-bit sample. */
	public static short toShort(byte low, byte high) {
		return (short) ((high << 8) | (low & 0xff));
	}

	/** Swaps the byte order of len samples from start, in place. */
	public static void convert(short[] data, int start, int len) {
		for (int i = start; i < start + len; i++) {
			data[i] = Short.reverseBytes(data[i]);
		}
	}
}
