/*
 * Runnable that turns the reader off through GlobalState.disableReader when run.
 */
package com.bbpos.controller;

final class DisableReaderTask implements Runnable {
	DisableReaderTask(ResponseHandler responseHandler) {
	}

	public final void run() {
		GlobalState.disableReader();
	}
}
