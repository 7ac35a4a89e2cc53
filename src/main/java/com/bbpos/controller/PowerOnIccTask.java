/*
 * Asks the reader to power on the chip card. It uses emvSwipeController when one is set; otherwise
 * it sends a POWER_ON_ICC frame over commLink.
 */
package com.bbpos.controller;

final class PowerOnIccTask implements Runnable {
	PowerOnIccTask(ResponseHandler responseHandler) {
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
				// If the audio link is still not ready after onCompleted, the task returns without
				// reporting anything.
				if ((!ResponseHandler.commLink.ready)
						&& (BBDeviceController.emvSwipeController == null))
					return;
			}
			if (BBDeviceController.emvSwipeController != null)
				BBDeviceController.emvSwipeController.powerOnIcc();
			else {
				ResponseHandler.startTimedCommand(0);
				// The command carries no data, so null is passed as the payload.
				ResponseHandler.currentFrame = new ApduCommand(CommandCodes.POWER_ON_ICC, (byte) 0, (byte) 0, null);
				ResponseHandler.commLink
						.send(ResponseHandler.currentFrame);
			}
		}
	}
}
