/*
 * Sends caller-supplied hex data, unchanged, as a PREPARE_TRANSACTION frame over commLink. It
 * skips the audio readiness step and the emvSwipeController branch.
 */
package com.bbpos.controller;

final class PrepareTransactionTask implements Runnable {
	private final String data;

	PrepareTransactionTask(ResponseHandler responseHandler, String data) {
		this.data = data;
	}

	public final void run() {
		if (ResponseHandler.commLink == null) {
			ResponseHandler.listener.onError(
					BBDeviceController.ErrorCode.COMM_LINK_UNINITIALIZED, "");
			return;
		}
		// A disconnected listener only triggers a warning here; the frame is still built and sent.
		if (!ResponseHandler.listener.isConnected()) {
			ResponseHandler.listener.onWarning();
		}
		ResponseHandler.startTimedCommand(0);
		ResponseHandler.currentFrame = new ApduCommand(CommandCodes.PREPARE_TRANSACTION, (byte) 0, (byte) 0, ByteUtil.hexToBytes(this.data));
		// startBooleanAction(false) runs after the frame is stored and before send.
		ResponseHandler.startBooleanAction(false);
		ResponseHandler.commLink.send(ResponseHandler.currentFrame);
	}
}
