/*
 * Sends a card APDU to the reader. With emvSwipeController, the apdu string and a parsed
 * apduLength go to it directly. Otherwise apdu is required as tag DF14 and apduLength is optional
 * as tag DF43, and both go out in one SEND_APDU frame. Bad input on either path is reported as
 * INPUT_INVALID.
 */
package com.bbpos.controller;

import java.util.Hashtable;

final class SendApduTask implements Runnable {
	private final Hashtable params;

	SendApduTask(ResponseHandler responseHandler, Hashtable params) {
		this.params = params;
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
				try {
					String apdu = (String) this.params.get("apdu");
					// The value is joined to a string before parsing. A missing apduLength becomes
					// the text null, fails parseInt and lands in the catch as INPUT_INVALID; a
					// null params table fails the same way.
					int apduLength = Integer.parseInt(""
							+ this.params.get("apduLength"));
					BBDeviceController.emvSwipeController.sendApdu(apdu,
							apduLength);
				} catch (Exception e) {
					ResponseHandler.listener.onError(
							BBDeviceController.ErrorCode.INPUT_INVALID,
							"");
				}
			else {
				String commandData = "";
				try {
					Object apdu = this.params.get("apdu");
					// On this path apdu is mandatory, but apduLength may be left out.
					if (apdu == null) {
						ResponseHandler.listener.onError(
								BBDeviceController.ErrorCode.INPUT_INVALID,
								"");
						return;
					}
					String tmpApdu = ByteUtil.toTlv(apdu, "DF14");
					if (tmpApdu == null) {
						ResponseHandler.listener.onError(
								BBDeviceController.ErrorCode.INPUT_INVALID,
								"");
						return;
					}
					commandData = commandData + tmpApdu;

					// When present, DF43 always follows DF14 in the payload.
					Object apduLength = this.params.get("apduLength");
					if (apduLength != null) {
						String tmpApduLength = ByteUtil.toTlv(apduLength,
								"DF43");
						if (tmpApduLength == null) {
							ResponseHandler.listener.onError(
									BBDeviceController.ErrorCode.INPUT_INVALID,
									"");
							return;
						}
						commandData = commandData + tmpApduLength;
					}
				} catch (Exception e) {
					// This catch covers exceptions from toTlv and from a null params table; in
					// either case nothing is sent.
					ResponseHandler.listener.onError(
							BBDeviceController.ErrorCode.INPUT_INVALID,
							"");
					return;
				}
				ResponseHandler.startTimedCommand(0);
				ResponseHandler.currentFrame = new ApduCommand(CommandCodes.SEND_APDU, (byte) 0, (byte) 0, ByteUtil.hexToBytes(commandData));
				ResponseHandler.commLink
						.send(ResponseHandler.currentFrame);
			}
		}
	}
}
