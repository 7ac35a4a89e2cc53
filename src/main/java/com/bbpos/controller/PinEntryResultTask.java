/*
 * Forwards an entered PIN to the reader. With emvSwipeController the PIN is passed through as is.
 * Otherwise it must be 4 to 12 decimal digits; it is packed one digit per byte under tag DF28 and
 * sent as a PIN_ENTRY_RESULT frame. A rejected PIN is reported both to the listener as
 * INPUT_INVALID and to the owning ResponseHandler.
 */
package com.bbpos.controller;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

final class PinEntryResultTask implements Runnable {
	private final String pin;
	/**
	 * This reference is kept so a rejected PIN can be reported back through onPinEntryInvalid.
	 */
	private ResponseHandler controller;

	PinEntryResultTask(ResponseHandler responseHandler, String pin) {
		this.controller = responseHandler;
		this.pin = pin;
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
				// If the link is still not ready after onCompleted, the task returns without a
				// callback, and onPinEntryInvalid is not called.
				if ((!ResponseHandler.commLink.ready)
						&& (BBDeviceController.emvSwipeController == null))
					return;
			}
			if (BBDeviceController.emvSwipeController != null)
				BBDeviceController.emvSwipeController
						.sendPinEntryResult(this.pin);
			else if (Pattern.matches("\\d{4,12}", this.pin)) {
				// One byte per PIN digit
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Each digit's numeric value becomes one byte, so 1234 becomes bytes 1, 2, 3, 4
				// and the length field is for 4 bytes.
				for (int i = 0; i < this.pin.length(); i++)
					baos.write(Integer.parseInt(this.pin.substring(i,
							i + 1)));
				String tmpPin = ByteUtil.bytesToHex(baos.toByteArray());
				String commandData = "";
				commandData = commandData + "DF28"
						+ ByteUtil.intToHex(tmpPin.length() / 2) + tmpPin;
				ResponseHandler.startTimedCommand(0);
				ResponseHandler.currentFrame = new ApduCommand(CommandCodes.PIN_ENTRY_RESULT, (byte) 0, (byte) 0, ByteUtil.hexToBytes(commandData));
				ResponseHandler.commLink
						.send(ResponseHandler.currentFrame);
			} else {
				ResponseHandler.listener.onError(
						BBDeviceController.ErrorCode.INPUT_INVALID,
						"");
				// This runs after the error callback, so the listener sees INPUT_INVALID before
				// the handler's invalid-PIN handling runs.
				this.controller.onPinEntryInvalid();
			}
		}
	}
}
