package com.syberex.sdk;

import java.util.Map;

/**
 * Only the SDK's own bank path (TPos, Tcp), which the app never takes, packs or reads 8583 messages.
 */
public class ISO8583 {
	public byte[] header = new byte[2];

	public static void setHead(String st) {
	}

	public static String formatField54(byte[] f) {
		return null;
	}

	public void AddBitMap(int n) {
	}

	public void AddBin(byte[] b) {
	}

	public void AddBCDData(byte[] b) {
	}

	public void AddBCDLen(int len, int bytes) {
	}

	public void AddGDBin(int n, byte[] b) {
	}

	public void AddGDBcd(int n, String st) {
	}

	public void setFields(Map<Integer, ?> map) {
	}

	public byte[] GetBuf() {
		return null;
	}

	public void CopyData(byte[] data, int off) {
	}

	public boolean unpack(Map<Integer, byte[]> map) {
		return false;
	}
}
