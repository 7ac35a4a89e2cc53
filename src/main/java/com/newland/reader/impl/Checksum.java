package com.newland.reader.impl;

class Checksum {

	static byte compute(byte[] data, int offset, int length) {
		return 0;
	}
}
