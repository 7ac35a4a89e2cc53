/*
 * Cancels a PIN entry that is in progress. When emvSwipeController is set the cancel goes to it;
 * otherwise a CANCEL_PIN_ENTRY frame is sent over the shared commLink.
 */
package com.bbpos.controller;

final class CancelPinEntryTask implements Runnable {
	CancelPinEntryTask(ResponseHandler responseHandler) {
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
				// Readiness is read again after onCompleted. If the link is still not ready and
				// there is no emvSwipeController, the task returns without an error callback and
				// sends nothing.
				if ((!ResponseHandler.commLink.ready)
						&& (BBDeviceController.emvSwipeController == null))
					return;
			}
			if (BBDeviceController.emvSwipeController != null)
				BBDeviceController.emvSwipeController.cancelPinEntry();
			else {
				// The payload is a single TLV under tag DF59. Its length field is the hex length
				// halved, so a two-character value gives a length of one byte.
				String tag59 = ByteUtil.intToHex(CommandCodes.PIN_ENTRY_CANCEL_VALUE);
				String tagData = "";
				tagData = tagData + "DF59" + ByteUtil.intToHex(tag59.length() / 2)
						+ tag59;
				// startTimedCommand runs before currentFrame is replaced. send then takes the
				// frame from that shared static field, so the frame must be stored first.
				ResponseHandler.startTimedCommand(0);
				ResponseHandler.currentFrame = new ApduCommand(CommandCodes.CANCEL_PIN_ENTRY, (byte) 0, (byte) 0, ByteUtil.hexToBytes(tagData));
				ResponseHandler.commLink
						.send(ResponseHandler.currentFrame);
			}
		}
	}
}
