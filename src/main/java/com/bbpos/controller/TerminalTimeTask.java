/*
 * Sends the terminal time to the reader, through emvSwipeController when one is set. Otherwise a
 * 12-character string of decimal digit pairs is packed into six bytes under tag DF04 and sent as a
 * TERMINAL_TIME frame. Both a wrong length and an unparsable pair end in INPUT_INVALID with
 * nothing sent.
 */
package com.bbpos.controller;

final class TerminalTimeTask implements Runnable {
	private final String terminalTime;

	TerminalTimeTask(ResponseHandler responseHandler, String terminalTime) {
		this.terminalTime = terminalTime;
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
				BBDeviceController.emvSwipeController
						.sendTerminalTime(this.terminalTime);
			else if (this.terminalTime.length() != 12) {
				// Only the length is checked here; the characters themselves are checked by the
				// parse below.
				ResponseHandler.listener.onError(
						BBDeviceController.ErrorCode.INPUT_INVALID,
						"");
			} else {
				byte[] baEndianEncodedTime = null;
				try {
					// Each pair of decimal digits becomes one byte
					baEndianEncodedTime = new byte[this.terminalTime
							.length() / 2];
					// Each pair is parsed as decimal, not hex: 123456789012 becomes bytes 0C 22 38
					// 4E 5A 0C. The bound of length minus one keeps i plus 2 within the string.
					for (int i = 0; i < this.terminalTime.length() - 1; i += 2)
						baEndianEncodedTime[(i / 2)] = ((byte) Integer
								.parseInt(this.terminalTime
										.substring(i, i + 2)));
				} catch (Exception e) {
					// A pair that is not a valid integer aborts the task before anything is sent.
					ResponseHandler.listener.onError(
							BBDeviceController.ErrorCode.INPUT_INVALID,
							"");
					return;
				}
				String hexTime = ByteUtil.bytesToHex(baEndianEncodedTime);
				String commandData = "";
				// The length field is half the hex length, which is six bytes for any accepted
				// input.
				commandData = commandData + "DF04"
						+ ByteUtil.intToHex(hexTime.length() / 2) + hexTime;

				ResponseHandler.startTimedCommand(0);
				ResponseHandler.currentFrame = new ApduCommand(CommandCodes.TERMINAL_TIME, (byte) 0, (byte) 0, ByteUtil.hexToBytes(commandData));
				ResponseHandler.commLink
						.send(ResponseHandler.currentFrame);
			}
		}
	}
}
