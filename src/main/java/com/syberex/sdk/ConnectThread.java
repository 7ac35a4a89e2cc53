package com.syberex.sdk;

/**
 * Background thread that performs the connection step for a POS session.
 *
 * Simply delegates to {@link TPos#sendWithRetry()} so that the potentially
 * blocking call runs off the calling thread.
 */
class ConnectThread extends Thread {

	/** Back-reference to the parent TPos instance for access to the connection state. */
	final TPos pos;

	ConnectThread(TPos pos) {
		super();
		this.pos = pos;
	}

	@Override
	public void run() {
		this.pos.sendWithRetry();
	}
}
