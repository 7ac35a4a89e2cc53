package com.newland.reader.impl;

class SignalUtil {

	static SyncInfo findSync(short[] samples, int offset, int length) {
		return null;
	}

	static int energy(short[] samples, int offset, int length) {
		return 0;
	}

	static DecodeResult decode(int period, short[] samples, int length) {
		return null;
	}
}
