package com.newland.reader.impl;

class ResponseMonitor {

	ResponseMonitor(ReaderState state) {
	}

	void start() {
	}

	void stop() {
	}

	boolean isRunning() {
		return false;
	}

	int send(byte[] frame) {
		return 0;
	}
}
