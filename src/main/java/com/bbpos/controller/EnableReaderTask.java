/*
 * Runnable that marks the reader enabled in GlobalState when run.
 */
package com.bbpos.controller;

final class EnableReaderTask implements Runnable {
	EnableReaderTask(ResponseHandler responseHandler) {
	}

	public final void run() {
		GlobalState.setReaderEnabled(true);
	}
}
