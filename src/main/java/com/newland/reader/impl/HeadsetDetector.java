package com.newland.reader.impl;

import android.content.Intent;

class HeadsetDetector {

	HeadsetDetector(ReaderState state) {
	}

	void start() {
	}

	void stop() {
	}

	static boolean isPlugged(Intent intent) {
		return intent != null && intent.getIntExtra("state", 0) == 1;
	}
}
