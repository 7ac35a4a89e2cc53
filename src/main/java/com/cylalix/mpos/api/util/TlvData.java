/*
 * Holds one tag-length-value item. The length is stored as given and is never recomputed from
 * data, so the caller must keep the two consistent.
 */
package com.cylalix.mpos.api.util;

import java.util.Arrays;

public class TlvData {

	public TlvData() {
	}
	private String tag;
	private int length;
	private byte[] data;

	public TlvData(String tag, int len, byte[] value) {
		this.tag = tag;
		this.length = len;
		this.data = value;
	}

	public String getTag() {
		return tag;
	}

	public void setLength(int len) {
		this.length = len;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}
	public int getLength() {
		return length;
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return "TLV [tag=" + tag + ", len=" + length + ", data="
				+ Arrays.toString(data) + "]";
	}
}
