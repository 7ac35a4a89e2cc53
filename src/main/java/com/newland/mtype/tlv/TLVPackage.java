package com.newland.mtype.tlv;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BER-TLV values by tag; multi-byte tags are held as one int, e.g. 0x9F26.
 */
public class TLVPackage {

	private final Map<Integer, byte[]> values = new LinkedHashMap<Integer, byte[]>();

	public void append(int tag, byte[] value) {
		values.put(tag, value);
	}

	public byte[] getValue(int tag) {
		return values.get(tag);
	}

	public byte[] pack() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<Integer, byte[]> entry : values.entrySet()) {
			int tag = entry.getKey();
			byte[] value = entry.getValue();
			for (int shift = 24; shift >= 0; shift -= 8) {
				if ((tag >>> shift) != 0 || shift == 0) {
					out.write(tag >>> shift);
				}
			}
			if (value.length > 0xFF) {
				out.write(0x82);
				out.write(value.length >> 8);
			} else if (value.length > 0x7F) {
				out.write(0x81);
			}
			out.write(value.length);
			out.write(value, 0, value.length);
		}
		return out.toByteArray();
	}

	public void unpack(byte[] data) {
		int i = 0;
		while (i < data.length) {
			int tag = data[i] & 0xFF;
			if ((data[i++] & 0x1F) == 0x1F) {
				do {
					tag = tag << 8 | data[i] & 0xFF;
				} while ((data[i++] & 0x80) != 0);
			}
			int len = data[i++] & 0xFF;
			if (len > 0x80) {
				int n = len & 0x7F;
				for (len = 0; n > 0; n--) {
					len = len << 8 | data[i++] & 0xFF;
				}
			}
			append(tag, Arrays.copyOfRange(data, i, i + len));
			i += len;
		}
	}
}
