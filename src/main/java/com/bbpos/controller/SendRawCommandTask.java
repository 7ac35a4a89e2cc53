/*
 * Sends caller-supplied hex as a SEND_RAW_COMMAND frame over commLink. When emvSwipeController is
 * set, the command is refused with CMD_NOT_SUPPORT.
 */
package com.bbpos.controller;

final class SendRawCommandTask implements Runnable {
	private final String commandData;

	SendRawCommandTask(ResponseHandler responseHandler, String commandData) {
		this.commandData = commandData;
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
				if ((!ResponseHandler.commLink.ready)
						&& (BBDeviceController.emvSwipeController == null))
					return;
			}
			if (BBDeviceController.emvSwipeController != null)
				ResponseHandler.listener
						.onError(
								BBDeviceController.ErrorCode.CMD_NOT_SUPPORT,
								"");
			else {
				String tmpCommandData = this.commandData;
				// A null input is treated as empty, which sends only the fixed prefix.
				if (tmpCommandData == null)
					tmpCommandData = "";
				if ((tmpCommandData
						.equals(""))
						|| (ByteUtil.isHex(tmpCommandData))) {
					String tagData = "";
					// The fixed DD04 and eight zero digits are put in front, and the caller's hex
					// follows unchanged with no length computed for it. For example, AB01 gives
					// DD0400000000AB01.
					tagData = tagData
							+ "DD04"
							+ "00000000"
							+ tmpCommandData;
					ResponseHandler.startTimedCommand(0);
					ResponseHandler.currentFrame = new ApduCommand(CommandCodes.SEND_RAW_COMMAND, (byte) 0, (byte) 0, ByteUtil.hexToBytes(tagData));
					ResponseHandler.commLink
							.send(ResponseHandler.currentFrame);
				} else {
					// Non-hex input is rejected before any timed command starts.
					ResponseHandler.listener
							.onError(
									BBDeviceController.ErrorCode.INPUT_INVALID,
									"");
				}
			}
		}
	}
}
