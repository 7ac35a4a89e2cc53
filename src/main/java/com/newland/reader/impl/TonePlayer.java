package com.newland.reader.impl;

class TonePlayer {

	TonePlayer(ReaderState state, AudioSource audioSource) {
	}

	void start() {
	}

	void stop() {
	}

	boolean isPlaying() {
		return false;
	}
}
