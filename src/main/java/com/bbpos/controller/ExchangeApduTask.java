/*
 * Sends one raw APDU, given as hex text, to the device: through emvSwipeController when present,
 * or else wrapped in a DF2B TLV inside an exchange-APDU command. The usual connection and audio
 * checks come first.
 */
package com.bbpos.controller;

final class ExchangeApduTask implements Runnable {
    private final String apdu;

    ExchangeApduTask(ResponseHandler handler, String cmdAPDU) {
        this.apdu = cmdAPDU;
    }

    public final void run() {
        if (ResponseHandler.commLink == null) {
            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else if (!ResponseHandler.workerHandler.isConnected()) {
            ResponseHandler.workerHandler.onWarning();
        } else {
            if (ResponseHandler.commLink.getConnectionMode() == BBDeviceController.ConnectionMode.AUDIO && !ResponseHandler.commLink.audioReady && BBDeviceController.emvSwipeController == null) {
                ResponseHandler.commLink.prepareAudio();
                if (!ResponseHandler.commLink.audioReady && BBDeviceController.emvSwipeController == null) {
                    return;
                }
            }
            if (BBDeviceController.emvSwipeController != null) {
                BBDeviceController.emvSwipeController.viposExchangeApdu(this.apdu);
            } else if (!ByteUtil.isHex(this.apdu)) {
                ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
            } else {
                // Clears configValues, and after sending also configuringTags, both set by
                // BatchExchangeTask, so this single exchange does not carry state from an earlier
                // batch.
                ResponseHandler.configValues = null;
                String cmdAPDU = this.apdu;
                // DF2B TLV carrying the raw APDU
                String cmd = "" + "DF2B" + ByteUtil.encodeLength(cmdAPDU.length() / 2) + cmdAPDU;
                ResponseHandler.startTimedCommand(0);
                ResponseHandler.currentFrame = new ApduCommand(CommandCodes.exchangeApduCommand, (byte) 0, (byte) 0, ByteUtil.hexDecode(cmd));
                ResponseHandler.commLink.sendCommand(ResponseHandler.currentFrame);
                ResponseHandler.configuringTags = false;
            }
        }
    }
}
