/*
 * Reports the final confirmation choice to the reader. It goes to emvSwipeController when one is
 * set; otherwise it is sent as a FINAL_CONFIRM frame over commLink.
 */
package com.bbpos.controller;

final class FinalConfirmTask implements Runnable {
	private final boolean confirmed;

	FinalConfirmTask(ResponseHandler responseHandler, boolean confirmed) {
		this.confirmed = confirmed;
	}

	public final void run() {
		if (ResponseHandler.commLink == null)
			ResponseHandler.listener.onError(
					BBDeviceController.ErrorCode.COMM_LINK_UNINITIALIZED, "");
		else if (!ResponseHandler.listener.isConnected())
			ResponseHandler.listener.onWarning();
		else {
			// Audio link not ready yet: prepare it first and give up if it still isn't.
			if ((ResponseHandler.commLink.getConnectionMode() == BBDeviceController.ConnectionMode.AUDIO)
					&& (!ResponseHandler.commLink.ready)
					&& (BBDeviceController.emvSwipeController == null)) {
				ResponseHandler.commLink
						.onCompleted();
				// If the link is still not ready after onCompleted, the task returns without any
				// callback and sends nothing.
				if ((!ResponseHandler.commLink.ready)
						&& (BBDeviceController.emvSwipeController == null))
					return;
			}
			if (BBDeviceController.emvSwipeController != null)
				BBDeviceController.emvSwipeController
						.sendFinalConfirmResult(this.confirmed);
			else {
				String commandData = "";
				String tmpConfirmed = "";
				// true maps to 00 and false to 01, so the byte value runs opposite to the boolean.
				if (this.confirmed)
					tmpConfirmed = "00";
				else
					tmpConfirmed = "01";
				// The payload is tag DE, then a length, then the value. The value is always two
				// hex characters, so the length field is always for one byte; for example, true
				// gives DE, intToHex(1), 00.
				commandData = commandData + "DE"
						+ ByteUtil.intToHex(tmpConfirmed.length() / 2)
						+ tmpConfirmed;
				ResponseHandler.startTimedCommand(0);
				ResponseHandler.currentFrame = new ApduCommand(CommandCodes.FINAL_CONFIRM, (byte) 0, (byte) 0, ByteUtil.hexToBytes(commandData));
				ResponseHandler.commLink
						.send(ResponseHandler.currentFrame);
			}
		}
	}
}
