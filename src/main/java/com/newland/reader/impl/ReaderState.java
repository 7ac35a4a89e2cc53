package com.newland.reader.impl;

import android.content.Context;

class ReaderState {

	String cardInfo;
	int cardType;
	boolean ready, canSend, toggle, sending, active;
	int chunkIndex, chunkCount, sentCount, ackCount, pendingIndex, lastIndex;

	ReaderState(SwiperControllerImpl controller, Context context) {
	}

	boolean isDebug() {
		return false;
	}

	void prepare() {
	}

	void startTimeout(long millis) {
	}

	void setSendDelay(int delay) {
	}

	void onError(ReaderError error) {
	}

	void onHeadsetPlugged() {
	}

	void onHeadsetUnplugged() {
	}

	void onPreamble() {
	}

	void onDecoded(DecodeResult result) {
	}
}
