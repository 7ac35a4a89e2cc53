package com.swiper.api;

public interface Swiper {

	interface Callback {
	}

	enum State {
		STATE_IDLE
	}
}
