/*
 * Sends PIN encryption input to the reader. When emvSwipeController is set, the whole params table
 * goes to it unchanged. Otherwise each recognised key is turned into a TLV hex string, and the
 * strings are joined in a fixed order and sent as one ENCRYPT_PIN frame over commLink. Any entry
 * that cannot be encoded stops the task with INPUT_INVALID before anything is sent.
 */
package com.bbpos.controller;

import java.util.Hashtable;

final class EncryptPinTask implements Runnable {
	/**
	 * The keys read are pin, pan, randomNumber, encPinKey, encDataKey and encMacKey; each is
	 * optional and any other key is ignored.
	 */
	private final Hashtable params;

	EncryptPinTask(ResponseHandler responseHandler, Hashtable params) {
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
				// If onCompleted did not make the audio link ready, the task ends silently: no
				// error is reported and no frame goes out.
				if ((!ResponseHandler.commLink.ready)
						&& (BBDeviceController.emvSwipeController == null))
					return;
			}
			if (BBDeviceController.emvSwipeController != null)
				BBDeviceController.emvSwipeController
						.encryptPin(this.params);
			else {
				// The payload starts empty. A null params table, or one with none of the keys,
				// therefore sends a frame with an empty payload.
				String commandData = "";
				if (this.params != null) {
					try {
						Object pin = this.params.get("pin");
						if (pin != null) {
							// toTlv returns null when the value can't be encoded under the tag.
							// That aborts the whole command rather than skipping the field.
							String tmpPin = ByteUtil.toTlv(pin,
									"DF28");
							if (tmpPin == null) {
								ResponseHandler.listener.onError(
										BBDeviceController.ErrorCode.INPUT_INVALID,
										"");
								return;
							}
							commandData = commandData + tmpPin;
						}
						// Keys are appended in this fixed order whatever the table order. With
						// only pin and pan set, the payload is the DF28 TLV followed by the DF03
						// TLV.
						Object pan = this.params.get("pan");
						if (pan != null) {
							String tmpPan = ByteUtil.toTlv(pan,
									"DF03");
							if (tmpPan == null) {
								ResponseHandler.listener.onError(
										BBDeviceController.ErrorCode.INPUT_INVALID,
										"");
								return;
							}
							commandData = commandData + tmpPan;
						}
						Object randomNumber = this.params
								.get("randomNumber");
						if (randomNumber != null) {
							String tmpRandomNumber = ByteUtil.toTlv(
									randomNumber, "CA");
							if (tmpRandomNumber == null) {
								ResponseHandler.listener.onError(
										BBDeviceController.ErrorCode.INPUT_INVALID,
										"");
								return;
							}
							commandData = commandData + tmpRandomNumber;
						}
						Object encPinKey = this.params
								.get("encPinKey");
						if (encPinKey != null) {
							String tmpEncPinKey = ByteUtil
									.toTlv(encPinKey, "DF8254");
							if (tmpEncPinKey == null) {
								ResponseHandler.listener.onError(
										BBDeviceController.ErrorCode.INPUT_INVALID,
										"");
								return;
							}
							commandData = commandData + tmpEncPinKey;
						}
						Object encDataKey = this.params
								.get("encDataKey");
						if (encDataKey != null) {
							String tmpEncDataKey = ByteUtil
									.toTlv(encDataKey, "DF8255");
							if (tmpEncDataKey == null) {
								ResponseHandler.listener.onError(
										BBDeviceController.ErrorCode.INPUT_INVALID,
										"");
								return;
							}
							commandData = commandData + tmpEncDataKey;
						}
						Object encMacKey = this.params
								.get("encMacKey");
						if (encMacKey != null) {
							String tmpEncMacKey = ByteUtil
									.toTlv(encMacKey, "DF8256");
							if (tmpEncMacKey == null) {
								ResponseHandler.listener.onError(
										BBDeviceController.ErrorCode.INPUT_INVALID,
										"");
								return;
							}
							commandData = commandData + tmpEncMacKey;
						}
					} catch (Exception e) {
						// Any exception thrown while encoding is reported the same way as a null
						// TLV result, and nothing is sent.
						ResponseHandler.listener.onError(
								BBDeviceController.ErrorCode.INPUT_INVALID,
								"");
						return;
					}
				}

				// This point is reached only after every present field has encoded.
				// startTimedCommand comes before the shared currentFrame is built and sent.
				ResponseHandler.startTimedCommand(0);
				ResponseHandler.currentFrame = new ApduCommand(CommandCodes.ENCRYPT_PIN, (byte) 0, (byte) 0, ByteUtil.hexToBytes(commandData));
				ResponseHandler.commLink
						.send(ResponseHandler.currentFrame);
			}
		}
	}
}
