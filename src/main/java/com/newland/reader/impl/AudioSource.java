package com.newland.reader.impl;

class AudioSource {

	short[] readSamples() {
		return null;
	}

	void stopRecording() {
	}
}
