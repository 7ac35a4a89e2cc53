/*
 * Asks the device to cancel application selection, either through emvSwipeController or by sending
 * a cancel APDU whose payload names the select-application command. The usual checks come first: a
 * missing link reports COMM_LINK_UNINITIALIZED, and a disconnected worker gets a warning.
 */
package com.bbpos.controller;

final class CancelSelectTask implements Runnable {
    CancelSelectTask(ResponseHandler handler) {
    }

    public final void run() {
        if (ResponseHandler.commLink == null) {
            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else if (!ResponseHandler.workerHandler.isConnected()) {
            ResponseHandler.workerHandler.onWarning();
        } else {
            // If audio mode cannot be made ready and no emvSwipeController exists, the task ends
            // silently.
            if (ResponseHandler.commLink.getConnectionMode() == BBDeviceController.ConnectionMode.AUDIO && !ResponseHandler.commLink.audioReady && BBDeviceController.emvSwipeController == null) {
                ResponseHandler.commLink.prepareAudio();
                if (!ResponseHandler.commLink.audioReady && BBDeviceController.emvSwipeController == null) {
                    return;
                }
            }
            if (BBDeviceController.emvSwipeController != null) {
                BBDeviceController.emvSwipeController.cancelSelectApplication();
            } else {
                // The command is hex-encoded, so its byte length is half the character count; e.g.
                // 4 hex characters give a length field of 2.
                String messageString = ByteUtil.hexEncode(CommandCodes.selectApplicationCommand);
                // DF59 TLV naming the command to cancel
                String cmd = "" + "DF59" + ByteUtil.encodeLength(messageString.length() / 2) + messageString;
                ResponseHandler.startTimedCommand(0);
                // currentFrame is shared static state, so this frame replaces the one left by the
                // previous command.
                ResponseHandler.currentFrame = new ApduCommand(CommandCodes.cancelCommand, (byte) 0, (byte) 0, ByteUtil.hexDecode(cmd));
                ResponseHandler.commLink.sendCommand(ResponseHandler.currentFrame);
            }
        }
    }
}
