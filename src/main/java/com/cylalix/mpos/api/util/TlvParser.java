package com.cylalix.mpos.api.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scans bytes for known tags, each followed by a one-byte length and that many value bytes. A byte
 * that starts no known tag is skipped one at a time.
 */
public class TlvParser {

	private byte[] tagList;
	private byte[][] tagPatterns;

	/**
	 * parse TLV based on provided tag list(user knows which tags are available
	 * in the byte array)
	 */
	public TlvParser(byte[] tagList) {

		// Single-byte tag mode. Tags come out as signed decimal strings, so 0x9F becomes "-97".
		this.tagList = tagList;
	}

	/**
	 * parse TLV based on provided tag pattern
	 */
	public TlvParser(String[] strings) {
		// Multi-byte pattern mode. It is used only when tagList is null, which always holds for
		// this constructor.
		loadTags(strings);
	}

	// load tag pattern(hex string) into byte array for CPU search
	private void loadTags(String[] strings) {
		if (strings != null && strings.length > 0) {
			tagPatterns = new byte[strings.length][];
			for (int i = 0; i < strings.length; i++) {
				String tagPattern = strings[i];
				tagPatterns[i] = hexToBytes(tagPattern);
				System.out.println(Arrays.toString(tagPatterns[i]));
			}

		}
	}

	/**
	 * convert hex string format into byte array
	 * 
	 */
	public static byte[] hexToBytes(String hexString) {
		// Null, empty or odd length returns null. For example "9f02" gives {0x9F, 0x02}.
		if (hexString == null || hexString.length() == 0
				|| hexString.length() % 2 != 0) {
			return null;
		}

		byte[] bytes = new byte[hexString.length() / 2];
		StringBuffer stringBuffer = new StringBuffer(hexString);
		for (int i = 0; i < stringBuffer.length() - 1; i = i + 2) {
			String hexStr = hexString.substring(i, i + 2);
			int value = Integer.parseInt(hexStr, 16);
			bytes[i / 2] = (byte) value;

		}
		return bytes;
	}

	/**
	 * 把字节数组转成16进制字符串
	 */
	public static String bytesToHex(byte[] bArray) {
		StringBuilder sb = new StringBuilder("");
		if (bArray != null && bArray.length > 0) {
			for (int i = 0; i < bArray.length; i++) {
				// The 0xFF mask stops sign extension, so (byte)0x9F gives "9f", not "ffffff9f".
				// Output is lowercase, and null or empty input returns null rather than "".
				String sTemp = Integer.toHexString(0xFF & bArray[i]);
				sb.append(sTemp.length() < 2 ? "0" + sTemp : sTemp);
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * parse TLV from byte array into TlvData array
	 * 
	 * @param data
	 * @return TlvData[]
	 */
	public TlvData[] parseTlv(byte[] data) {
		List<TlvData> tmp = new ArrayList<TlvData>();

		// parse TLV based on tag list
		if (tagList != null) {

			for (int i = 0; i < data.length;) {
				boolean parsed = false;
				byte tagPatternB = data[i];
				for (int j = 0; j < tagList.length; j++) {
					if (tagPatternB == (tagList[j]) && i + 1 < data.length) {
						// The length is one unsigned byte, 0 to 255, so 0x81 reads as 129.
						// Multi-byte lengths are not decoded.
						int l = data[i + 1] & 0xff;
						// A value running past the end is not taken. If nothing else matches, the
						// scan moves on one byte.
						if (i + 2 + l > data.length)
							continue;
						byte[] v = new byte[l];
						System.arraycopy(data, i + 1 + 1, v, 0, l);
						tmp.add(new TlvData(String.valueOf(tagPatternB), l, v));
						i = i + 2 + l;
						parsed = true;
					}
				}
				if (!parsed)
					++i; // this byte is not aligned
			}

		} else if (tagPatterns != null) {

			// parse TLV based on tag pattern
			for (int i = 0; i < data.length;) {
				boolean parsed = false;
				for (int j = 0; j < tagPatterns.length; j++) {
					byte[] pattern = tagPatterns[j];
					// copyOfRange zero-pads past the end. The offset check then rejects a tag
					// match with no length byte left.
					byte[] target = Arrays
							.copyOfRange(data, i, i + pattern.length);

					int offset = i + pattern.length;

					if (Arrays.equals(pattern, target) && offset < data.length) {
						int l = data[offset] & 0xff;
						if (offset + 1 + l > data.length)
							continue;
						byte[] v = new byte[l];
						System.arraycopy(data, offset + 1, v, 0, l);
						TlvData tlvData = new TlvData(bytesToHex(pattern), l, v);
						tmp.add(tlvData);
						// Skips the whole element. Pattern 9F02 with length 06 advances i by 2+1+6
						// = 9.
						i = i + pattern.length + 1 + l;
						parsed = true;
						System.out.println(tlvData);
						// The first matching pattern wins, so list order matters when one pattern
						// is a prefix of another.
						break;
					}
				}

				if (!parsed)
					++i; // this byte is not aligned

			}

		}

		// Returns an empty array when nothing matched.
		return tmp.toArray(new TlvData[0]);
	}

	/**
	 * parse TLV without VALUE from byte array into TlvData array
	 * 
	 * @param data
	 * @return TlvData[]
	 */
	public TlvData[] parseTlvHeaders(byte[] data) {
		List<TlvData> tmp = new ArrayList<TlvData>();

		// parse TLV headers based on tag list
		if (tagList != null) {

			for (int i = 0; i < data.length;) {
				boolean parsed = false;
				byte tagPattern = data[i];
				for (int j = 0; j < tagList.length; j++) {
					if (tagPattern == tagList[j] && i + 1 < data.length) {
						// The length here is the raw signed byte, so 0x81 gives -127.
						int l = data[i + 1];
						tmp.add(new TlvData(String.valueOf(tagPattern), l,
								null));
						++i;
						parsed = true;
					}
				}
				if (!parsed)
					++i; // this byte is not aligned
			}
		} else if (tagPatterns != null) {
			// parse TLV headers based on tag pattern
			for (int i = 0; i < data.length;) {
				boolean parsed = false;
				for (int j = 0; j < tagPatterns.length; j++) {
					byte[] pattern = tagPatterns[j];
					byte[] target = Arrays
							.copyOfRange(data, i, i + pattern.length);

					int offset = i + pattern.length;

					if (Arrays.equals(pattern, target) && offset < data.length) {
						int l = data[offset] & 0xff;
						TlvData tlvData = new TlvData(bytesToHex(pattern), l,
								null);
						tmp.add(tlvData);
						// i stops at the length byte, not past the value, so value bytes are also
						// scanned for tags.
						i = offset;
						parsed = true;
						System.out.println(tlvData);
						break;
					}
				}

				if (!parsed)
					++i; // this byte is not aligned

			}
		}
		return tmp.toArray(new TlvData[0]);
	}

}
