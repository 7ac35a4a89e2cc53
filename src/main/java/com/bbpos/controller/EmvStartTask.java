/*
 * Starts an EMV transaction from a parameter map in one of two ways. If emvSwipeController is
 * present, it receives a translated copy of the map; otherwise the parameters are encoded as TLV
 * data in a start-EMV APDU sent over ResponseHandler.commLink. Both paths first pass the shared
 * connection and audio checks. On the direct path the payload is built in a fixed tag order, any
 * parameter that fails to encode reports INPUT_INVALID with nothing sent, and a stored
 * ResponseHandler.pendingAmount can stand in for missing amounts. Exceptions thrown while reading
 * or encoding the map are also reported as INPUT_INVALID.
 */
package com.bbpos.controller;

import com.bbpos.emvswipe.EmvSwipeController;

import java.util.Hashtable;

final class EmvStartTask implements Runnable {
    /**
     * Caller's parameters, read by fixed string keys; a null map throws inside the try blocks
     * below and is reported as INPUT_INVALID on either path.
     */
    private final Hashtable params;

    EmvStartTask(ResponseHandler handler, Hashtable map) {
        this.params = map;
    }

    public final void run() {
        if (ResponseHandler.commLink == null) {
            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else if (!ResponseHandler.workerHandler.isConnected()) {
            ResponseHandler.workerHandler.onWarning();
        } else {
            // In AUDIO mode without emvSwipeController, audio is prepared once; if it is still not
            // ready the task returns without a callback.
            if (ResponseHandler.commLink.getConnectionMode() == BBDeviceController.ConnectionMode.AUDIO && !ResponseHandler.commLink.audioReady && BBDeviceController.emvSwipeController == null) {
                ResponseHandler.commLink.prepareAudio();
                if (!ResponseHandler.commLink.audioReady && BBDeviceController.emvSwipeController == null) {
                    return;
                }
            }
            // The translated values go into a copy, so the caller's map keeps this controller's
            // enums and can be passed through again.
            if (BBDeviceController.emvSwipeController != null) {
                try {
                    Hashtable emvParams = new Hashtable(this.params);
                    // Translate this controller's enums into their EmvSwipeController counterparts
                    BBDeviceController.EmvOption emvOption = (BBDeviceController.EmvOption) this.params.get("emvOption");
                    if (emvOption != null) {
                        EmvSwipeController.EmvOption option;
                        // The value looked up by the option's ordinal selects the target: 1 gives
                        // START, 2 gives START_WITH_FORCE_ONLINE, and any other value gives null.
                        switch (EnumMapper.access$1900()[emvOption.ordinal()]) {
                            case 1:
                                option = EmvSwipeController.EmvOption.START;
                                break;
                            case 2:
                                option = EmvSwipeController.EmvOption.START_WITH_FORCE_ONLINE;
                                break;
                            default:
                                option = null;
                                break;
                        }
                        // Hashtable rejects null values with NullPointerException, so an emvOption
                        // with no counterpart ends in the catch below and reports INPUT_INVALID
                        // rather than passing null on.
                        emvParams.put("emvOption", option);
                    }
                    // A value of the wrong type under any of these keys throws ClassCastException,
                    // which the same catch turns into INPUT_INVALID.
                    BBDeviceController.CheckCardMode checkCardMode = (BBDeviceController.CheckCardMode) this.params.get("checkCardMode");
                    if (checkCardMode != null) {
                        // If convertCheckCardMode returns null, this put throws and the request is
                        // rejected, just as an unmapped option is.
                        emvParams.put("checkCardMode", EnumMapper.convertCheckCardMode(checkCardMode));
                    }
                    BBDeviceController.TransactionType transactionType = (BBDeviceController.TransactionType) this.params.get("transactionType");
                    if (transactionType != null) {
                        EmvSwipeController.TransactionType type = null;
                        // Seven case values map to the seven EmvSwipeController transaction types;
                        // any other value leaves type null, so the put below throws into the
                        // catch.
                        switch (EnumMapper.access$2000()[transactionType.ordinal()]) {
                            case 1:
                                type = EmvSwipeController.TransactionType.GOODS;
                                break;
                            case 2:
                                type = EmvSwipeController.TransactionType.SERVICES;
                                break;
                            case 3:
                                type = EmvSwipeController.TransactionType.CASHBACK;
                                break;
                            case 4:
                                type = EmvSwipeController.TransactionType.INQUIRY;
                                break;
                            case 5:
                                type = EmvSwipeController.TransactionType.TRANSFER;
                                break;
                            case 6:
                                type = EmvSwipeController.TransactionType.PAYMENT;
                                break;
                            case 7:
                                type = EmvSwipeController.TransactionType.REFUND;
                                break;
                            default:
                                break;
                        }
                        emvParams.put("transactionType", type);
                    }
                    // Keys that are not translated keep their original values in the copy and are
                    // passed through unchanged.
                    BBDeviceController.emvSwipeController.startEmv(emvParams);
                } catch (Exception e) {
                    ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                }
            } else {
                // On the direct path the payload starts with a DF39 TLV holding the commandMap
                // entry for the current connection mode; this step runs outside the try, before
                // any parameter is read.
                Object messageString = CommLink.commandMap.get(ResponseHandler.commLink.getConnectionMode());
                String cmd = ByteUtil.encodeTlv(messageString, "DF39");
                String cmd2 = "" + cmd;
                boolean pendingUsed = false;
                // Each optional parameter below is appended only when present, in this fixed order
                // whatever the map's order, and a null from encodeTlv stops the task with
                // INPUT_INVALID before anything is sent or reset.
                try {
                    // emvOption, checkCardMode and transactionType are encoded here as given,
                    // without the enum translation done for emvSwipeController.
                    Object ttq = this.params.get("emvOption");
                    if (ttq != null) {
                        String cmd3 = ByteUtil.encodeTlv(ttq, "DF20");
                        if (cmd3 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd3;
                    }
                    Object orderId = this.params.get("orderID");
                    if (orderId != null) {
                        String cmd4 = ByteUtil.encodeTlv(orderId, "DF21");
                        if (cmd4 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd4;
                    }
                    Object randomNumber = this.params.get("randomNumber");
                    if (randomNumber != null) {
                        String cmd5 = ByteUtil.encodeTlv(randomNumber, "CA");
                        if (cmd5 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd5;
                    }
                    Object checkCardMode2 = this.params.get("checkCardMode");
                    if (checkCardMode2 != null) {
                        String cmd6 = ByteUtil.encodeTlv(checkCardMode2, "DF0E");
                        if (cmd6 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd6;
                    }
                    // Each of the six timeouts (check card, PIN entry, application selection,
                    // amount entry, online processing and final confirmation) has its own tag and
                    // is omitted when absent, so only the supplied ones reach the device.
                    Object checkCardTimeout = this.params.get("checkCardTimeout");
                    if (checkCardTimeout != null) {
                        String cmd7 = ByteUtil.encodeTlv(checkCardTimeout, "DF60");
                        if (cmd7 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd7;
                    }
                    Object pinEntryTimeout = this.params.get("pinEntryTimeout");
                    if (pinEntryTimeout != null) {
                        String cmd8 = ByteUtil.encodeTlv(pinEntryTimeout, "DF61");
                        if (cmd8 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd8;
                    }
                    Object selectApplicationTimeout = this.params.get("selectApplicationTimeout");
                    if (selectApplicationTimeout != null) {
                        String cmd9 = ByteUtil.encodeTlv(selectApplicationTimeout, "DF64");
                        if (cmd9 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd9;
                    }
                    Object setAmountTimeout = this.params.get("setAmountTimeout");
                    if (setAmountTimeout != null) {
                        String cmd10 = ByteUtil.encodeTlv(setAmountTimeout, "DF65");
                        if (cmd10 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd10;
                    }
                    Object onlineProcessTimeout = this.params.get("onlineProcessTimeout");
                    if (onlineProcessTimeout != null) {
                        String cmd11 = ByteUtil.encodeTlv(onlineProcessTimeout, "DF67");
                        if (cmd11 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd11;
                    }
                    Object finalConfirmTimeout = this.params.get("finalConfirmTimeout");
                    if (finalConfirmTimeout != null) {
                        String cmd12 = ByteUtil.encodeTlv(finalConfirmTimeout, "DF68");
                        if (cmd12 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd12;
                    }
                    Object amount = this.params.get("amount");
                    Object amountCashBack = this.params.get("cashbackAmount");
                    if (amount != null || amountCashBack != null) {
                        // Amount, cashback, currency code and transaction type are encoded
                        // together in one call, which runs when either amount is present;
                        // currencyCode and transactionType may be null here and are passed as they
                        // are.
                        String cmd13 = ByteUtil.encodeAmount(amount, amountCashBack, this.params.get("currencyCode"), this.params.get("transactionType"));
                        if (cmd13 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        } else {
                            cmd2 = cmd2 + cmd13;
                            // A successful explicit amount discards any stored pendingAmount
                            // immediately, so it is gone even if a later tag then fails to encode.
                            ResponseHandler.pendingAmount = "";
                        }
                    } else if (ResponseHandler.pendingAmount != null && !ResponseHandler.pendingAmount.equals("")) {
                        // With no amounts in this call, a stored pendingAmount is used once. It is
                        // cleared only when the command is sent, so a later encoding failure in
                        // this method keeps it.
                        cmd2 = cmd2 + ResponseHandler.pendingAmount;
                        pendingUsed = true;
                    }
                    // Terminal time, currency characters and the display-text flag follow the
                    // amount data in the payload.
                    Object terminalTime = this.params.get("terminalTime");
                    if (terminalTime != null) {
                        String cmd14 = ByteUtil.encodeTlv(terminalTime, "DF04");
                        if (cmd14 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd14;
                    }
                    Object currencyCharacters = this.params.get("currencyCharacters");
                    if (currencyCharacters != null) {
                        String cmd15 = ByteUtil.encodeTlv(currencyCharacters, "DF32");
                        if (cmd15 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd15;
                    }
                    Object enableDisplayText = this.params.get("enableDisplayText");
                    if (enableDisplayText != null) {
                        String cmd16 = ByteUtil.encodeTlv(enableDisplayText, "DF22");
                        if (cmd16 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd16;
                    }
                    // The three tag lists for encrypted data use the DFDF02, DFDF45 and DFDF46
                    // tags, and the three keys that follow use DF8254 to DF8256.
                    Object encOnlineMessageTags = this.params.get("encOnlineMessageTags");
                    if (encOnlineMessageTags != null) {
                        String cmd17 = ByteUtil.encodeTlv(encOnlineMessageTags, "DFDF02");
                        if (cmd17 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd17;
                    }
                    Object encBatchDataTags = this.params.get("encBatchDataTags");
                    if (encBatchDataTags != null) {
                        String cmd18 = ByteUtil.encodeTlv(encBatchDataTags, "DFDF45");
                        if (cmd18 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd18;
                    }
                    Object encReversalDataTags = this.params.get("encReversalDataTags");
                    if (encReversalDataTags != null) {
                        String cmd19 = ByteUtil.encodeTlv(encReversalDataTags, "DFDF46");
                        if (cmd19 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd19;
                    }
                    Object encPinKey = this.params.get("encPinKey");
                    if (encPinKey != null) {
                        String cmd20 = ByteUtil.encodeTlv(encPinKey, "DF8254");
                        if (cmd20 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd20;
                    }
                    Object encDataKey = this.params.get("encDataKey");
                    if (encDataKey != null) {
                        String cmd21 = ByteUtil.encodeTlv(encDataKey, "DF8255");
                        if (cmd21 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd21;
                    }
                    Object encMacKey = this.params.get("encMacKey");
                    if (encMacKey != null) {
                        String cmd22 = ByteUtil.encodeTlv(encMacKey, "DF8256");
                        if (cmd22 == null) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        }
                        cmd2 = cmd2 + cmd22;
                    }
                } catch (Exception e2) {
                    ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                    return;
                }
                if (pendingUsed) {
                    ResponseHandler.pendingAmount = "";
                }
                // The audio reset, the timed-command start and the send happen only after the
                // whole payload is built, so a rejected request resets and sends nothing.
                CommLink.resetAudio();
                ResponseHandler.startTimedCommand(0);
                // The frame becomes the shared currentFrame, replacing the previous command's
                // frame before it is sent.
                ResponseHandler.currentFrame = new ApduCommand(CommandCodes.startEmvCommand, (byte) 0, (byte) 0, ByteUtil.hexDecode(cmd2));
                ResponseHandler.commLink.sendCommand(ResponseHandler.currentFrame);
            }
        }
    }
}
