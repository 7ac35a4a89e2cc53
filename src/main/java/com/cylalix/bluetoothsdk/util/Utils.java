/*
 * Static byte helpers: a 16-bit CRC that is appended and checked low byte first, hex string
 * conversions, a little-endian short builder, an ID prefix, and in-place smoothing of sample data.
 */
package com.cylalix.bluetoothsdk.util;

public class Utils {

	private static boolean waveFixEnabled = true;

	public static String HVERSION = "2.0";

	public static String GVERSION = "2.0R1018";

	public static String PCM_FILE_NAME;

	/**
	 * Recomputes the CRC over all but the last two of respLen bytes and compares it with them, low
	 * byte then high. Example: respLen 2 runs no loop, so wCRC stays 0xFFFF and only FF FF passes.
	 * Returns false for null input, too short input or an out-of-range length.
	 */
	public static boolean checkCRC(final byte[] resp, final int respLen) {
		boolean result = false; // assume failure

		if (resp != null) {
			if (resp.length >= 2) {
				if (respLen >= 2 && respLen <= resp.length) {
					char wCRC = 0xFFFF; // Initial value for accumulator
					byte bBYTE; // temporary storage up to BYTE
					char wACCUM; // temporary storage up to WORD

					// Loop through each byte
					for (int nCount = 0; nCount < respLen - 2; nCount++) {
						// Same per-byte update as in addCRC; the two must stay in step, or frames
						// built by one fail the other.
						bBYTE = (byte) (resp[nCount] ^ (byte) (wCRC & 0x00FF));
						bBYTE = (byte) (bBYTE ^ (bBYTE << 4));
						wACCUM = (char) (((char) (bBYTE & 0x00FF)) << 8);
						wACCUM = (char) (wACCUM ^ ((char) (bBYTE & 0x00FF)) << 3);
						wACCUM = (char) (wACCUM ^ ((char) (bBYTE & 0x00FF)) >> 4);
						wCRC = (char) ((((char) (wCRC >> 8)) & 0x00FF) ^ wACCUM);
					}

					result = (byte) (wCRC & 0x00FF) == resp[respLen - 2]
							&& (byte) (wCRC >> 8) == resp[respLen - 1];
				}
			}
		}

		return result;
	}

	/**
	 * Returns a new array of commandLen + 2 bytes holding the command followed by its CRC, low
	 * byte first; returns null when command is null or commandLen is not 1 to command.length.
	 */
	public static byte[] addCRC(final byte[] command, final int commandLen) {
		byte[] result = null;

		if (command != null && commandLen <= command.length && commandLen >= 1) {
			char wCRC = 0xFFFF; // Initial value for accumulator
			byte bBYTE; // temporary storage up to BYTE
			char wACCUM; // temporary storage up to WORD

			// Loop through each byte
			for (int nCount = 0; nCount < commandLen; nCount++) {
				bBYTE = (byte) (command[nCount] ^ (byte) (wCRC & 0x00FF));
				bBYTE = (byte) (bBYTE ^ (bBYTE << 4));
				wACCUM = (char) (((char) (bBYTE & 0x00FF)) << 8);
				wACCUM = (char) (wACCUM ^ ((char) (bBYTE & 0x00FF)) << 3);
				wACCUM = (char) (wACCUM ^ ((char) (bBYTE & 0x00FF)) >> 4);
				wCRC = (char) ((((char) (wCRC >> 8)) & 0x00FF) ^ wACCUM);
			}

			result = new byte[commandLen + 2];
			System.arraycopy(command, 0, result, 0, commandLen);

			result[commandLen] = (byte) (wCRC & 0x00FF);
			result[commandLen + 1] = (byte) ((wCRC >> 8) & 0x00FF);
		}

		return result;
	}

	/**
	 * Prepends 0xFF and the ID to the first commandLen bytes of buflen.
	 * 
	 * @return byte[]
	 */
	public static byte[] addId(final byte[] buflen, final int commandLen,
			final byte id) {
		byte[] result = null;
		// No null or length checks: a commandLen beyond buflen.length throws. Example: {0x01,
		// 0x02, 0x03} with length 3 and id 7 gives FF 07 01 02 03.
		result = new byte[commandLen + 2];

		result[0] = (byte) 0xff;
		result[1] = id;
		System.arraycopy(buflen, 0, result, 2, commandLen);

		return result;
	}

	/**
	 * Lowercase, two digits per byte, so {0x0A, 0xFF} gives 0aff; returns null for null or empty
	 * data or len <= 0, and a len beyond data.length throws.
	 */
	public static String bytesToHexString(final byte[] data, final int len) {
		String retVal = null;
		if (data != null && data.length > 0 && len > 0) {
			StringBuilder stringBuilder = new StringBuilder("");

			for (int i = 0; i < len; i++) {
				final int v = data[i] & 0xFF;
				final String hv = Integer.toHexString(v);
				if (hv.length() < 2) {
					stringBuilder.append(0);
				}
				stringBuilder.append(hv);
			}
			retVal = stringBuilder.toString();
		}
		return retVal;
	}

	/**
	 * Little-endian: i is the low byte and j the high byte, so (0x34, 0x12) gives 0x1234.
	 */
	public static short getShort(final byte i, final byte j) {
		return (short) ((j << 8) | (i & 0xFF));

	}

	/**
	 * Takes ASCII hex characters, two per output byte, so the bytes of 1AFF give {0x1A, (byte)
	 * 0xFF}; a non-hex pair makes parseInt throw NumberFormatException.
	 */
	public static byte[] hex2byte(final byte[] data) {
		if ((data.length % 2) != 0) {
			throw new IllegalArgumentException("长度不是偶数");
		}
		final byte[] out = new byte[data.length / 2];
		// 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
		for (int n = 0; n < data.length; n += 2) {
			final String item = new String(data, n, 2);
			// 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节
			out[n / 2] = (byte) Integer.parseInt(item, 16);
		}
		return out;
	}

	/**
	 * hexCharValue
	 * 
	 * @param ch
	 * 
	 * @return int
	 */
	private static int hexCharValue(final char ch) {
		int retval = 0;

		// Characters outside 0-9, A-F and a-f are not rejected but masked to four bits. Example:
		// 'F' gives 15 and '7' gives 7.
		retval = ch >= 'a' ? ((ch - 'a') + 10) & 0x0F : ch >= 'A' ? ((ch - 'A') + 10) & 0x0F
				: ((ch - '0')) & 0x0F;

		return retval;
	}

	/**
	 * hexString2Bytes
	 * 
	 * @param hex
	 * 
	 * @return byte[]
	 */
	public static byte[] hexString2Bytes(final String hex) {

		// An odd length drops the last character, so ABC gives {0xAB}; unlike hex2byte, this never
		// throws on bad digits.
		final byte[] retval = new byte[hex.length() / 2];
		int charIdx = 0;

		for (int i = 0; i < retval.length; i++) {
			final char high = hex.charAt(charIdx++);
			final char low = hex.charAt(charIdx++);

			retval[i] = (byte) ((hexCharValue(high) << 4) | (hexCharValue(low)));
		}

		return retval;
	}

	private static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

	/**
	 * Replaces each sample from begin to end - 2 with the floor of the mean of itself and the next
	 * sample, keeping sample end - 1. Example: [0, 4, 8] with begin 0 and end 3 becomes [2, 6, 8].
	 */
	public static void fixWave(final short[] sData, final int begin,
			final int end) {
		if (Utils.waveFixEnabled) {
			for (int i = begin; i < end - 1; i++) {
				// The sum is computed as int, so it cannot overflow before the shift, and the next
				// sample is still unchanged when read because the loop moves forward.
				sData[i] = (short) ((sData[i] + sData[i + 1]) >> 1);
			}
		}
	}
}
