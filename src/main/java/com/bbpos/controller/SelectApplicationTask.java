/*
 * Tells the reader which application was picked, by index. It uses emvSwipeController when set;
 * otherwise it sends the index as tag DF24 in a SELECT_APPLICATION frame.
 */
package com.bbpos.controller;

final class SelectApplicationTask implements Runnable {
	private final int applicationIndex;

	SelectApplicationTask(ResponseHandler responseHandler, int applicationIndex) {
		this.applicationIndex = applicationIndex;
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
				// If the link is still not ready after onCompleted, the task returns with no
				// callback.
				if ((!ResponseHandler.commLink.ready)
						&& (BBDeviceController.emvSwipeController == null))
					return;
			}
			if (BBDeviceController.emvSwipeController != null)
				BBDeviceController.emvSwipeController
						.selectApplication(this.applicationIndex);
			else {
				// objectToHex encodes the index as an Integer. The length field is half the
				// character count of its output, so the encoded width is whatever objectToHex
				// produces.
				String selectionHex = ByteUtil.objectToHex(
						Integer.valueOf(this.applicationIndex),
						Integer.class);
				String format = "";
				format = format + "DF24" + ByteUtil.intToHex(selectionHex.length() / 2)
						+ selectionHex;
				ResponseHandler.startTimedCommand(0);
				ResponseHandler.currentFrame = new ApduCommand(CommandCodes.SELECT_APPLICATION, (byte) 0, (byte) 0, ByteUtil.hexToBytes(format));
				ResponseHandler.commLink
						.send(ResponseHandler.currentFrame);
			}
		}
	}
}
