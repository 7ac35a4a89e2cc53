/*
 * Reports the ID verification outcome to the reader. It goes through emvSwipeController when set;
 * otherwise it is sent as tag DE in a VERIFY_ID_RESULT frame over commLink.
 */
package com.bbpos.controller;

final class VerifyIdResultTask implements Runnable {
	private final boolean verified;

	VerifyIdResultTask(ResponseHandler responseHandler, boolean verified) {
		this.verified = verified;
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
				// If the link is still not ready after onCompleted, the task returns silently and
				// nothing is sent.
				if ((!ResponseHandler.commLink.ready)
						&& (BBDeviceController.emvSwipeController == null))
					return;
			}
			if (BBDeviceController.emvSwipeController != null)
				BBDeviceController.emvSwipeController
						.sendVerifyIDResult(this.verified);
			else {
				String commandData = "";
				String tmpVerified = "";
				// true maps to 00 and false to 01, so a verified result sends 00.
				if (this.verified)
					tmpVerified = "00";
				else
					tmpVerified = "01";
				// The value is always two hex characters, so the length field is always for one
				// byte. The payload is DE, then intToHex(1), then 00 or 01.
				commandData = commandData + "DE"
						+ ByteUtil.intToHex(tmpVerified.length() / 2)
						+ tmpVerified;
				ResponseHandler.startTimedCommand(0);
				ResponseHandler.currentFrame = new ApduCommand(CommandCodes.VERIFY_ID_RESULT, (byte) 0, (byte) 0, ByteUtil.hexToBytes(commandData));
				ResponseHandler.commLink
						.send(ResponseHandler.currentFrame);
			}
		}
	}
}
