/*
 * Passes the host's online processing result to the reader. It goes straight to emvSwipeController
 * if present; otherwise it is sent as tag DF3B inside an ONLINE_PROCESS_RESULT frame.
 */
package com.bbpos.controller;

final class OnlineProcessResultTask implements Runnable {
	private final String result;

	OnlineProcessResultTask(ResponseHandler responseHandler, String result) {
		this.result = result;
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
				// If the link is still not ready after onCompleted, the task returns silently with
				// no frame and no callback.
				if ((!ResponseHandler.commLink.ready)
						&& (BBDeviceController.emvSwipeController == null))
					return;
			}
			if (BBDeviceController.emvSwipeController != null)
				BBDeviceController.emvSwipeController
						.sendOnlineProcessResult(this.result);
			else {
				String tmpResult = this.result;
				// A null result is treated as empty. It still sends a frame, with a zero-length
				// DF3B value.
				if (tmpResult == null)
					tmpResult = "";
				// Only an empty or hex string is accepted. Anything else yields INPUT_INVALID, and
				// no timed command is started.
				if ((tmpResult
						.equals(""))
						|| (ByteUtil.isHex(tmpResult))) {
					String commandData = "";
					// The length is in bytes, half the hex length. AABBCC has six characters, so
					// the length field is for 3 bytes.
					commandData = commandData + "DF3B" + ByteUtil.intToHex(tmpResult.length() / 2)
							+ tmpResult;
					ResponseHandler.startTimedCommand(0);
					ResponseHandler.currentFrame = new ApduCommand(CommandCodes.ONLINE_PROCESS_RESULT, (byte) 0, (byte) 0, ByteUtil.hexToBytes(commandData));
					ResponseHandler.commLink
							.send(ResponseHandler.currentFrame);
				} else {
					ResponseHandler.listener.onError(
							BBDeviceController.ErrorCode.INPUT_INVALID,
							"");
				}
			}
		}
	}
}
