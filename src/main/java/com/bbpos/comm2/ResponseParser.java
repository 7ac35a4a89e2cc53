/*
 * Decodes packets the device sends on its own and turns each one into a call on the
 * WisePadController2 passed to the constructor. dispatchResponse is the single entry point. It
 * switches on the command byte, reads fields at fixed offsets or behind length prefixes, and
 * converts bytes to hex strings. In most branches it acknowledges the packet before raising the
 * listener callback. Responses that span several packets go through assembleChunk, or an inline
 * copy of it for 0x43, and all of them share one buffer and counter, so chunk sequences of
 * different commands must not interleave. Malformed packets that throw are reported as unexpected
 * responses.
 */
package com.bbpos.comm2;

import com.bbpos.bbdevice.ota.BBDeviceOTAController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Package-private and final, with no public API. It serves only the controller given to its
 * constructor, which receives every decoded result and every acknowledgement.
 */
final class ResponseParser {

    /*
     * This class is used to parse the responses from the device initiated
     * commands, and transmit it to WisePadController2.
     */

    WisePadController2 listener;
    protected static final byte[] magicBytes = {(byte)0x44, (byte)0x45, (byte)0x53, (byte)0x65,
            (byte)0x64, (byte)0x65, (byte)0x2F, (byte)0x45 };
    protected static final byte[] signatureBytes = {(byte)0xC4, (byte)0x1D, (byte)0x45, (byte)0x71 };

    /**
     * Collects the payload bytes of a multi-packet response, without each chunk's two-byte header,
     * until the final chunk arrives. One buffer serves every chunked command, so any chunk with
     * index 1 resets it, whatever its command.
     */
    private ByteArrayOutputStream chunkBuffer = new ByteArrayOutputStream();
    /**
     * Number of chunks accepted into chunkBuffer in the current sequence. The next chunk is
     * accepted only if its index is chunkCount+1.
     */
    private int chunkCount = 0;
    /**
     * Command byte of the packet acknowledged most recently. Only acknowledge sets it, and reset
     * clears it to 0.
     */
    private byte lastTag;
    /**
     * Strings gathered for a 0x07 string-list response. A new list is created when inner sub-chunk
     * 1 arrives, and the list is handed to the listener as it stands once the last inner sub-chunk
     * arrives.
     */
    private ArrayList<String> stringList;
    /**
     * Count of 0x07 inner sub-chunks accepted so far. It is kept apart from chunkCount because a
     * 0x07 payload carries a second size and index header inside the assembled chunk.
     */
    private int listChunkIndex = 0;

    /**
     * Only stores the controller. The chunk buffer starts empty and the counters start at zero.
     */
    protected ResponseParser(WisePadController2 listener) {
        this.listener = listener;
    }

    /**
     * Sets lastTag before notifying the listener, so getLastTag already returns the new tag while
     * acknowledgeCommand runs. The result of getData is discarded. Branches call this once they
     * accept a packet. Several rejection paths skip it, such as an out-of-order chunk or an
     * unknown code in 0x87, 0x11 and 0x33, so the device gets no acknowledgement for those
     * packets.
     */
    private void acknowledge(Packet packet) {
        lastTag = packet.getCommand();
        packet.getData();
        listener.acknowledgeCommand(lastTag);
    }

    /**
     * Returns the command byte last acknowledged. It is 0 before any acknowledgement and after
     * reset, which is the default value of a byte field.
     */
    protected final byte getLastTag() {
        return lastTag;
    }

    /**
     * Clears only lastTag. The chunk buffer, the counters and the string list are left alone; the
     * next chunk with index 1 resets them.
     */
    protected final void reset() {
        lastTag = 0;
    }

    /**
     * Routes one packet by its command byte through a chain of comparisons, and only the first
     * matching branch runs. Because the method is synchronized, two packets never change chunk or
     * tag state at the same time. Each hex literal is cast to byte before the comparison, so
     * values above 0x7F, such as 0x87, match the signed command byte. An exception inside a
     * branch, for example an index past the end of a short payload, lands in the outer catch and
     * is reported as an unexpected response for this command, even if the branch had already
     * acknowledged the packet.
     */
    protected final synchronized void dispatchResponse(Packet packet) {
        byte commandHigh = packet.getCommand();

        try {

            // 0x7B
            if (commandHigh == (byte)0x7B) {
                // A card check result can span several packets. Until its last chunk arrives,
                // assembleChunk returns null and this branch does nothing more.
                String chunk = assembleChunk(packet);
                if (chunk != null) {
                    byte[] data = HexUtil.fromHexString(chunk);
                    // The first assembled byte selects the outcome. Types 0x04 and 0x07 carry a
                    // TLV block in the remaining bytes, and 0x09 may carry one; TlvParser turns
                    // that block into a hashtable.
                    byte type = data[0];
                    if (type == 0x00) {
                        listener.onCheckCardResult(WisePadController2.ResultCode.NONE);
                    } else if (type == 0x01) {
                        listener.onCheckCardResult(WisePadController2.ResultCode.ICC);
                    } else if (type == 0x02) {
                        listener.onCheckCardResult(WisePadController2.ResultCode.NOT_ICC);
                    } else if (type == 0x03) {
                        listener.onCheckCardResult(WisePadController2.ResultCode.BAD_SWIPE);
                    } else if (type == 0x04) {
                        // Copies every byte after the type byte. For an assembled payload 04 AA
                        // BB, tlv becomes the two bytes AA BB.
                        byte[] tlv = new byte[data.length-1];
                        System.arraycopy(data, 1, tlv, 0, tlv.length);
                        TlvParser tlvParser = new TlvParser(this, tlv);
                        listener.onCheckCardResultWithData(WisePadController2.ResultCode.MCR, tlvParser.getHashtable());
                    } else if (type == 0x05) {
                        listener.onCheckCardResult(WisePadController2.ResultCode.MAG_HEAD_FAIL);
                    } else if (type == 0x06) {
                        listener.onCheckCardResult(WisePadController2.ResultCode.NO_RESPONSE);
                    } else if (type == 0x07) {
                        byte[] tlv = new byte[data.length-1];
                        System.arraycopy(data, 1, tlv, 0, tlv.length);
                        TlvParser tlvParser = new TlvParser(this, tlv);
                        listener.onCheckCardResultWithData(WisePadController2.ResultCode.TRACK2_ONLY, tlvParser.getHashtable());
                    } else if (type == 0x09) {
                        // Type 0x09 can arrive as the type byte alone. In that case the listener
                        // gets null where a hashtable would otherwise be passed.
                        if (data.length > 1) {
                            byte[] tlv = new byte[data.length-1];
                            System.arraycopy(data, 1, tlv, 0, tlv.length);
                            TlvParser tlvParser = new TlvParser(this, tlv);
                            listener.onCheckCardResultWithData(WisePadController2.ResultCode.USE_ICC_CARD, tlvParser.getHashtable());
                        } else {
                            listener.onCheckCardResultWithData(WisePadController2.ResultCode.USE_ICC_CARD, null);
                        }
                    } else if (type == 0x0A) {
                        // A detected card is reported as a boolean event rather than a result
                        // code, and the transaction state is still reset below.
                        listener.onCardDetected(true);
                    } else if (type == 0x0B) {
                        listener.onCheckCardResult(WisePadController2.ResultCode.KEY_ERROR);
                    }

                    // the transaction state is kept only after a bad swipe
                    if (type != 0x03) {
                        // Also runs for type values that no branch above matches, such as 0x08,
                        // which raise no callback of their own.
                        listener.resetTransactionState();
                    }
                }
            }

            // 0x71
            else if (commandHigh == (byte)0x71) {
                // PIN entry results arrive in a single packet, not in chunks.
                byte[] data = packet.getData();
                // All four keys start as empty strings, so the listener finds each key whatever
                // the outcome. This branch never fills encWorkingKey, and it fills randomNumber
                // only when the payload includes one.
                Hashtable<String, String> decodeData = new Hashtable<String, String>();
                decodeData.put("epb", "");
                decodeData.put("ksn", "");
                decodeData.put("randomNumber", "");
                decodeData.put("encWorkingKey", "");

                // Payload layout for a successful entry: byte 0 is the status, bytes 1 to 8 the
                // PIN block, bytes 9 to 18 the KSN, byte 19 a length L, then L bytes of random
                // number.
                if (data[0] == 0x00) {// entered

                    byte[] epb = new byte[8];
                    System.arraycopy(data, 1, epb, 0, epb.length);

                    byte[] ksn = new byte[10];
                    System.arraycopy(data, 9, ksn, 0, ksn.length);

                    // The random-number part is optional, so a 19-byte payload ends right after
                    // the KSN. With data[19] = 8, bytes 20 to 27 are copied. A length larger than
                    // the bytes that remain makes arraycopy throw into the outer catch.
                    if (19 < data.length) {
                        byte[] randomArray = new byte[data[19]&0xFF];
                        System.arraycopy(data, 20, randomArray, 0, randomArray.length);
                        decodeData.put("randomNumber", HexUtil.toHexString(randomArray));
                    }

                    acknowledge(packet);

                    decodeData.put("epb", HexUtil.toHexString(epb));
                    decodeData.put("ksn", HexUtil.toHexString(ksn));
                    listener.onPinEntryResult(WisePadController2.InfoData.ENTERED, decodeData);

                } else if (data[0] == 0x01) { // key error
                    // Failure statuses carry no fields, so the listener gets the hashtable with
                    // every value empty.
                    acknowledge(packet);
                    listener.onPinEntryResult(WisePadController2.InfoData.KEY_ERROR, decodeData);

                } else if (data[0] == 0x02) { // no pin
                    acknowledge(packet);
                    listener.onPinEntryResult(WisePadController2.InfoData.NO_PIN, decodeData);

                } else if (data[0] == (byte)0xE1) { // time out
                    acknowledge(packet);
                    listener.onPinEntryResult(WisePadController2.InfoData.TIMEOUT, decodeData);

                } else if (data[0] == (byte)0xE2) { // wrong pin length
                    acknowledge(packet);
                    listener.onPinEntryResult(WisePadController2.InfoData.WRONG_PIN_LENGTH, decodeData);

                } else if (data[0] == (byte)0xE3) { // cancel
                    acknowledge(packet);
                    listener.onPinEntryResult(WisePadController2.InfoData.CANCEL, decodeData);

                } else if (data[0] == (byte)0xE4) { // no pin
                    // Status 0xE4 maps to the same NO_PIN result as 0x02. A status not listed here
                    // gets neither an acknowledgement nor a callback.
                    acknowledge(packet);
                    listener.onPinEntryResult(WisePadController2.InfoData.NO_PIN, decodeData);
                }
            }

            // 0x73
            else if (commandHigh == (byte)0x73) {
                // Text input result: byte 0 is the status and the remaining bytes are the entered
                // text.
                byte[] data = packet.getData();

                if (data[0] == 0x00) {// entered
                    byte[] aInputString = new byte[data.length-1];
                    System.arraycopy(data, 1, aInputString, 0, aInputString.length);

                    acknowledge(packet);
                    // The text bytes are decoded with the platform default charset, because the
                    // String constructor is given no charset.
                    listener.onTextInputResult(WisePadController2.ExtraData.ENTERED, new String(aInputString));

                } else if (data[0] == (byte)0xE1) { // time out
                    acknowledge(packet);
                    // Every outcome other than ENTERED passes an empty string instead of text.
                    listener.onTextInputResult(WisePadController2.ExtraData.TIMEOUT, "");

                } else if (data[0] == (byte)0xE2) { // wrong length
                    acknowledge(packet);
                    listener.onTextInputResult(WisePadController2.ExtraData.WRONG_LENGTH, "");

                } else if (data[0] == (byte)0xE3) { // cancel
                    acknowledge(packet);
                    listener.onTextInputResult(WisePadController2.ExtraData.CANCEL, "");

                } else if (data[0] == (byte)0xE4) { // bypass
                    acknowledge(packet);
                    listener.onTextInputResult(WisePadController2.ExtraData.BYPASS, "");
                }
            }

            // 0x87
            else if (commandHigh == (byte)0x87) {
                // The payload length sets the meaning. One byte is a status and ten bytes are
                // returned data. Any other length is rejected without an acknowledgement.
                byte[] data = packet.getData();

                if (data.length == 1) {
                    // Only 0x00 means success; any other single byte is reported as failure.
                    if (data[0] == 0x00) {
                        acknowledge(packet);
                        listener.onConnectionResult(WisePadController2.ConnectionState.SUCCESS);
                    } else {
                        acknowledge(packet);
                        listener.onConnectionResult(WisePadController2.ConnectionState.FAIL);
                    }
                } else if (data.length == 10) {
                    acknowledge(packet);
                    // A ten-byte payload is always treated as success and passed on as 20 hex
                    // characters.
                    listener.onConnectionResultWithData(WisePadController2.ConnectionState.SUCCESS, HexUtil.toHexString(data));
                } else {
                    listener.onUnexpectedResponse(commandHigh);
                }

            }

            // 0x05
            else if (commandHigh == (byte)0x05) {
                // Acknowledges before reading the payload, so the acknowledgement happens even if
                // the code below throws.
                acknowledge(packet);

                byte[] data = packet.getData();
                // The static busy flag on the controller becomes true when the packet carries any
                // data and false when it is empty. The flag is set before sendPendingTransaction
                // runs, so that call sees the new value.
                if (data.length > 0) {
                    WisePadController2.busyFlag = true;
                } else {
                    WisePadController2.busyFlag = false;
                }
                listener.sendPendingTransaction();
            }

            // 0x07
            else if (commandHigh == (byte)0x07) {
                // String lists arrive in chunks, and the assembled payload starts with a second
                // header of its own: byte 0 is the number of sub-chunks and byte 1 is this
                // sub-chunk's index, counting from 1.
                String chunk = assembleChunk(packet);
                if (chunk != null) {
                    byte[] data = HexUtil.fromHexString(chunk);
                    int chunkSize = data[0] & 0xFF;
                    int chunkIndex = data[1] & 0xFF;
                    // Sub-chunk 1 starts a new list, and its text is read but not added. A list
                    // announced as 3 sub-chunks therefore yields only the strings of sub-chunks 2
                    // and 3.
                    if (chunkIndex == 1) {
                        stringList = new ArrayList<String>();
                        listChunkIndex = 0;
                    }

                    // A sub-chunk that is not the next one expected is dropped silently, with no
                    // error callback. listChunkIndex does not move, so the sequence can go on only
                    // with the expected sub-chunk or restart with a new sub-chunk 1.
                    if (listChunkIndex+1 != chunkIndex) {
                        return;
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int i = 2;
                    // Reads each string from byte 2 up to the first zero byte or the end of the
                    // payload. Bytes after the zero byte are ignored.
                    while (i < data.length && data[i] != 0x00) {
                        baos.write(data[i]);
                        ++i;
                    }
                    if (chunkIndex != 1) {
                        // The string is decoded with the platform default charset.
                        stringList.add(new String(baos.toByteArray()));
                    }
                    listChunkIndex++;

                    // The list is handed over when the sub-chunk index equals the announced count.
                    // A count of 1 passes the index check at once and delivers an empty list.
                    if (chunkIndex == chunkSize) { //Final assembly of chunk
                        listener.onStringListReceived(stringList);
                    }
                }
            }

            // 0x0B
            else if (commandHigh == (byte)0x0B) {
                // Reports a keypad key event; the payload is not read.
                acknowledge(packet);
                listener.onKeyInfo(WisePadController2.KeyInfo.KEYPAD);
            }

            // 0x09
            else if (commandHigh == (byte)0x09) {
                // Device information at fixed offsets: byte 1 is track support, bytes 2 to 3 the
                // hardware version, 4 to 5 the bootloader version, 6 to 7 the firmware version,
                // byte 8 the USB flag, byte 9 the charging flag, and bytes 10 to 11 the raw
                // battery reading. Optional extended fields start at byte 12.
                byte[] data = packet.getData();
                Hashtable<String, String> deviceInfo = new Hashtable<String, String>();

                // Each field starts empty, so a value the payload lacks still goes into the result
                // as an empty string.
                String isSupportedTrack1 = "";
                String isSupportedTrack2 = "";
                String isSupportedTrack3 = "";
                String hardwareVersion = "";
                String batteryPercentage = "";
                String isCharging = "";
                String isUsbConnected = "";
                String firmwareVersion = "";
                String bootloaderVersion = "";
                String deviceSettingVersion = "";
                String mainProcessorVersion = "";
                String coprocessorVersion = "";
                String terminalSettingVersion = "";
                String productId = "";
                String pinKsn = "";
                String emvKsn = "";
                String deviceVendor = "";
                String deviceUid = "";
                String trackKsn = "";

                // Only three track-support codes are recognised. Any other byte leaves all three
                // track flags empty rather than "false".
                if (data[1] == 0x0C) {
                    isSupportedTrack1 = "true";
                    isSupportedTrack2 = "true";
                    isSupportedTrack3 = "false";
                } else if (data[1] == 0x17) {
                    isSupportedTrack1 = "false";
                    isSupportedTrack2 = "true";
                    isSupportedTrack3 = "true";
                } else if (data[1] == 0x7B) {
                    isSupportedTrack1 = "true";
                    isSupportedTrack2 = "true";
                    isSupportedTrack3 = "true";
                }

                // Each part is printed as an unsigned decimal, so bytes 01 and 0A give "1.10". If
                // either byte is 0xFF, the hardware version stays empty.
                if (data[2] != (byte)0xFF && data[3] != (byte)0xFF) {
                    hardwareVersion = (data[2]&0xFF) + "." + (data[3]&0xFF);
                }

                bootloaderVersion = (data[4]&0xFF) + "." + (data[5]&0xFF);

                firmwareVersion = (data[6]&0xFF) + "." + (data[7]&0xFF);
                // The main processor version equals the two-part firmware version unless the
                // extended fields or the TLV block change it later.
                mainProcessorVersion = firmwareVersion;

                // Only an exact 0x01 counts as true, for both flags.
                isUsbConnected = (data[8] == 0x01) ? "true" : "false";
                isCharging = (data[9] == 0x01) ? "true" : "false";

                byte[] batteryLevelArray = new byte[2];
                System.arraycopy(data, 10, batteryLevelArray, 0, batteryLevelArray.length);

                // Reads the two bytes as one big-endian unsigned number through their hex form,
                // scales it, and rounds to three decimals. For a raw value of 15641 (0x3D19),
                // 15641 / 47 * 69 / 5 * 3.3 / 4.096 is about 3700.0. That rounds to 3700, and
                // dividing by 1000.0 gives "3.7".
                String batteryLevel = "" + Math.round(Integer.parseInt(HexUtil.toHexString(batteryLevelArray), 16) / 47.0 * 69.0 / 5.0 * 3.3 / 4.096) / 1000.0;

                // While charging, the percentage stays empty. Otherwise the loop walks the table
                // while the level exceeds each entry and keeps five times the index of the last
                // entry exceeded. For 3.7 that is entries 0 to 6; 3.700 is not exceeded, so the
                // result is "30". A level at or below 3.402 leaves the percentage empty, and any
                // level above 4.044 gives "100".
                if (!isCharging.equals("true")) {
                    int j = 0;
                    while (j < batteryVoltageTable.length && Double.parseDouble(batteryLevel) > batteryVoltageTable[j]) {
                        batteryPercentage = "" + (j * 5);
                        ++j;
                    }
                }

                // Marks where the optional data starts. It stays 12 when the extended block is
                // absent, so a TLV block can then begin right at byte 12.
                int index = 12;
                // Extended layout: bytes 12 to 13 hold the product id and 14 to 16 the coprocessor
                // version, followed by four fields that each begin with a one-byte length. These
                // reads sit outside the inner try, so a length that runs past the end throws into
                // the outer catch and no device info is delivered.
                if (data.length >= 18) { // support pinKsn, emvKsn, trackKsn and etc.
                    byte[] mainProcessorVersionArray = new byte[2];
                    System.arraycopy(data, index, mainProcessorVersionArray, 0, mainProcessorVersionArray.length);
                    // Despite the array's name, these two bytes are reported as the product id, in
                    // hex.
                    productId = HexUtil.toHexString(mainProcessorVersionArray);
                    index += 2;

                    byte[] coprocessorVersionArray = new byte[3];
                    System.arraycopy(data, index, coprocessorVersionArray, 0, coprocessorVersionArray.length);
                    // Appends the three coprocessor bytes in hex. Firmware "1.2" with bytes 00 03
                    // 05 becomes "1.2.000305".
                    firmwareVersion += "." + HexUtil.toHexString(coprocessorVersionArray);
                    coprocessorVersion = HexUtil.toHexString(coprocessorVersionArray);
                    index += 3;

                    // A zero length leaves the field empty and moves index past the length byte
                    // only. Otherwise index also moves past the field's data.
                    int pinKsnLength = data[index]&0xFF;
                    ++index;
                    if (pinKsnLength > 0) {
                        byte[] pinKsnArray = new byte[pinKsnLength];
                        System.arraycopy(data, index, pinKsnArray, 0, pinKsnArray.length);
                        pinKsn = HexUtil.toHexString(pinKsnArray);
                        index += pinKsnLength;
                    }

                    // Follows the same length-prefixed pattern. Each field starts where the
                    // previous one ended, so one wrong length shifts every later field.
                    int emvKsnLength = data[index]&0xFF;
                    ++index;
                    if (emvKsnLength > 0) {
                        byte[] emvKsnArray = new byte[emvKsnLength];
                        System.arraycopy(data, index, emvKsnArray, 0, emvKsnArray.length);
                        emvKsn = HexUtil.toHexString(emvKsnArray);
                        index += emvKsnLength;
                    }

                    int trackKsnLength = data[index]&0xFF;
                    ++index;
                    if (trackKsnLength > 0) {
                        byte[] trackKsnArray = new byte[trackKsnLength];
                        System.arraycopy(data, index, trackKsnArray, 0, trackKsnArray.length);
                        trackKsn = HexUtil.toHexString(trackKsnArray);
                        index += trackKsnLength;
                    }

                    // a further length-prefixed field that is skipped
                    int deviceFormatLength = data[index]&0xFF;
                    ++index;
                    if (deviceFormatLength > 0) {
                        byte[] deviceFormatArray = new byte[deviceFormatLength];
                        System.arraycopy(data, index, deviceFormatArray, 0, deviceFormatArray.length);
                        // The converted string is discarded. Only the index advance matters, so
                        // that the TLV block after this field is found at the right offset.
                        HexUtil.toHexString(deviceFormatArray);
                        index += deviceFormatLength;
                    }
                }

                // Errors while reading the TLV block are swallowed, so the values taken from the
                // fixed layout are still reported.
                try {
                    // Reads one length byte, then that many TLV bytes. Any tag found in them
                    // overrides the value derived from the fixed layout.
                    if (index < data.length) {
                        int tlvLength = data[index]&0xFF;
                        ++index;
                        byte[] tlvBytes = new byte[tlvLength];
                        System.arraycopy(data, index, tlvBytes, 0, tlvLength);
                        String tlvHexString = HexUtil.toHexString(tlvBytes);
                        List<TlvNode> tlvNodes = TlvParser.parseTlv(tlvHexString);
                        TlvNode productIdNode = TlvParser.findNode(tlvNodes, "D3");
                        TlvNode uidNode = TlvParser.findNode(tlvNodes, "D8");
                        TlvNode vendorNode = TlvParser.findNode(tlvNodes, "DF25");
                        TlvNode terminalSettingVersionNode = TlvParser.findNode(tlvNodes, "DF5E");
                        TlvNode deviceSettingsVersionNode = TlvParser.findNode(tlvNodes, "DF5D");
                        TlvNode mainProcessorVersionNode = TlvParser.findNode(tlvNodes, "D7");
                        TlvNode coprocessorVersionNode = TlvParser.findNode(tlvNodes, "DF10");
                        // Product id, uid and vendor keep the node's hex value. The four version
                        // tags are converted from hex to bytes and then to text with the default
                        // charset.
                        if (productIdNode != null) productId = productIdNode.value;
                        if (uidNode != null) deviceUid = uidNode.value;
                        if (vendorNode != null) deviceVendor = vendorNode.value;
                        if (terminalSettingVersionNode != null) terminalSettingVersion = new String(HexUtil.fromHexString(terminalSettingVersionNode.value));
                        if (deviceSettingsVersionNode != null) deviceSettingVersion = new String(HexUtil.fromHexString(deviceSettingsVersionNode.value));
                        if (mainProcessorVersionNode != null) mainProcessorVersion = new String(HexUtil.fromHexString(mainProcessorVersionNode.value));
                        if (coprocessorVersionNode != null) coprocessorVersion = new String(HexUtil.fromHexString(coprocessorVersionNode.value));

                        // Without a coprocessor version, the main processor version moves into
                        // firmwareVersion and mainProcessorVersion is cleared. This test sits
                        // inside the TLV branch, so it applies only when a TLV block is present.
                        if (coprocessorVersion.equals("")) {
                            firmwareVersion = mainProcessorVersion;
                            mainProcessorVersion = "";
                        }
                    }
                } catch (Exception e) {
                }

                // The listener receives the same set of keys for every device-info packet.
                // formatID, isSupportedNfc and csn are always empty here, and the product id is
                // stored under both productId and productID.
                deviceInfo.put("bootloaderVersion", bootloaderVersion);
                deviceInfo.put("firmwareVersion", firmwareVersion);
                deviceInfo.put("isUsbConnected", String.valueOf(isUsbConnected));
                deviceInfo.put("isCharging", String.valueOf(isCharging));
                deviceInfo.put("batteryLevel", String.valueOf(batteryLevel));
                deviceInfo.put("batteryPercentage", batteryPercentage);

                deviceInfo.put("hardwareVersion", hardwareVersion);
                deviceInfo.put("isSupportedTrack1", isSupportedTrack1);
                deviceInfo.put("isSupportedTrack2", isSupportedTrack2);
                deviceInfo.put("isSupportedTrack3", isSupportedTrack3);
                deviceInfo.put("formatID", "");
                deviceInfo.put("productId", productId);
                deviceInfo.put("productID", productId);
                deviceInfo.put("pinKsn", pinKsn);
                deviceInfo.put("emvKsn", emvKsn);
                deviceInfo.put("trackKsn", trackKsn);

                deviceInfo.put("terminalSettingVersion", terminalSettingVersion);
                deviceInfo.put("deviceSettingVersion", deviceSettingVersion);
                deviceInfo.put("vendorID", deviceVendor);
                deviceInfo.put("isSupportedNfc", "");
                deviceInfo.put("uid", deviceUid);
                deviceInfo.put("csn", "");
                deviceInfo.put("mainProcessorVersion", mainProcessorVersion);
                deviceInfo.put("coprocessorVersion", coprocessorVersion);

                // The device-info packet is acknowledged only after the whole table has been
                // built.
                acknowledge(packet);
                listener.onDeviceInfo(deviceInfo);
            }

            // 0x0D
            else if (commandHigh == (byte)0x0D) {
                acknowledge(packet);
                // Acknowledges and notifies; the payload is not read.
                listener.onResponse0D();
            }

            // 0x0F
            else if (commandHigh == (byte)0x0F) {
                String chunk = assembleChunk(packet);
                if (chunk != null) {
                    // The whole assembled payload is passed on as one hex string.
                    listener.onResponse0F(chunk);
                }
            }

            // 0x15
            else if (commandHigh == (byte)0x15) {
                String chunk = assembleChunk(packet);
                if (chunk != null) {
                    listener.onResponse15(chunk);
                }
            }

            // 0x19
            else if (commandHigh == (byte)0x19) {
                String chunk = assembleChunk(packet);
                if (chunk != null) {
                    listener.onResponse19(chunk);
                }
            }

            // 0x11
            else if (commandHigh == (byte)0x11) {
                // Transaction result: byte 0 is the outcome code, optionally followed by a length
                // byte at index 1 and that many receipt bytes.
                byte[] data = packet.getData();
                WisePadController2.DeviceInfo2 error;
                int responseCode = data[0]&0xFF;
                if (responseCode == 0x00) {
                    error = WisePadController2.DeviceInfo2.APPROVED;
                } else if (responseCode == 0x01) {
                    error = WisePadController2.DeviceInfo2.TERMINATED;
                } else if (responseCode == 0x02) {
                    error = WisePadController2.DeviceInfo2.DECLINED;
                } else if (responseCode == 0x03) {
                    error = WisePadController2.DeviceInfo2.CANCEL;
                } else if (responseCode == 0x04) {
                    error = WisePadController2.DeviceInfo2.CAPK_FAIL;
                } else if (responseCode == 0x05) {
                    error = WisePadController2.DeviceInfo2.NOT_ICC;
                } else if (responseCode == 0x06) {
                    error = WisePadController2.DeviceInfo2.SELECT_APP_FAIL;
                } else if (responseCode == 0x07) {
                    error = WisePadController2.DeviceInfo2.DEVICE_ERROR;
                } else if (responseCode == 0x0D) {
                    error = WisePadController2.DeviceInfo2.APPLICATION_BLOCKED;
                }
                else if (responseCode == 0x14) {
                    error = WisePadController2.DeviceInfo2.ICC_CARD_REMOVED;
                } else {
                    // An unknown outcome code is reported as unexpected, without an
                    // acknowledgement and without a transaction result.
                    listener.onUnexpectedResponse(commandHigh);
                    return;
                }

                Hashtable<String, String> hashtable = new Hashtable<String, String>();

                // The receipt is optional. With data[1] = 3, bytes 2 to 4 become 6 hex characters.
                // A one-byte payload leaves the hashtable empty.
                if (1 < data.length) {
                    byte[] receiptData = new byte[data[1] & 0xFF];
                    System.arraycopy(data, 2, receiptData, 0, receiptData.length);
                    hashtable.put("receiptData", HexUtil.toHexString(receiptData));
                }

                acknowledge(packet);
                listener.onTransactionResult(error, hashtable);
            }

            // 0x1B
            else if (commandHigh == (byte)0x1B) {
                String chunk = assembleChunk(packet);
                if (chunk != null) {
                    listener.onResponse1B(chunk);
                }
            }

            // 0x1D
            else if (commandHigh == (byte)0x1D) {
                // The whole payload is taken as the KSN, in hex.
                String ksn = HexUtil.toHexString(packet.getData());
                acknowledge(packet);
                listener.onKsnReceived(ksn);
            }

            //0x81
            else if (commandHigh == (byte)0x81) {
                acknowledge(packet);
                listener.onResponse81();
            }

            //0x21
            else if (commandHigh == (byte)0x21) {
                byte[] data = packet.getData();
                // Byte 0 selects which message the device wants shown.
                int responseCode = data[0] & 0xFF;

                // Codes 0x01 and 0x08, and any code not listed, are acknowledged without a display
                // callback.
                if (responseCode == 0x01) {
                    acknowledge(packet);
                    return;
                } else {
                    WisePadController2.DisplayText status;
                    if (responseCode == 0x02) {
                        status = WisePadController2.DisplayText.AMOUNT_OK_OR_NOT;
                    } else if (responseCode == 0x03) {
                        status = WisePadController2.DisplayText.APPROVED;
                    } else if (responseCode == 0x04) {
                        status = WisePadController2.DisplayText.CALL_YOUR_BANK;
                    } else if (responseCode == 0x05) {
                        status = WisePadController2.DisplayText.CANCEL_OR_ENTER;
                    } else if (responseCode == 0x06) {
                        status = WisePadController2.DisplayText.CARD_ERROR;
                    } else if (responseCode == 0x07) {
                        status = WisePadController2.DisplayText.DECLINED;
                    } else if (responseCode == 0x08) {
                        acknowledge(packet);
                        return;
                    } else if (responseCode == 0x09) {
                        status = WisePadController2.DisplayText.ENTER_PIN;
                    } else if (responseCode == 0x0A) {
                        status = WisePadController2.DisplayText.INCORRECT_PIN;
                    } else if (responseCode == 0x0B) {
                        status = WisePadController2.DisplayText.INSERT_CARD;
                    } else if (responseCode == 0x0C) {
                        status = WisePadController2.DisplayText.NOT_ACCEPTED;
                    } else if (responseCode == 0x0D) {
                        status = WisePadController2.DisplayText.PIN_OK;
                    } else if (responseCode == 0x0E) {
                        status = WisePadController2.DisplayText.PLEASE_WAIT;
                    } else if (responseCode == 0x0F) {
                        status = WisePadController2.DisplayText.PROCESSING_ERROR;
                    } else if (responseCode == 0x10) {
                        status = WisePadController2.DisplayText.REMOVE_CARD;
                    } else if (responseCode == 0x11) {
                        status = WisePadController2.DisplayText.USE_CHIP_READER;
                    } else if (responseCode == 0x12) {
                        status = WisePadController2.DisplayText.USE_MAG_STRIPE;
                    } else if (responseCode == 0x13) {
                        status = WisePadController2.DisplayText.TRY_AGAIN;
                    } else if (responseCode == 0x14) {
                        status = WisePadController2.DisplayText.REFER_TO_YOUR_PAYMENT_DEVICE;
                    } else if (responseCode == 0x15) {
                        status = WisePadController2.DisplayText.TRANSACTION_TERMINATED;
                    } else if (responseCode == 0x16) {
                        status = WisePadController2.DisplayText.TRY_ANOTHER_INTERFACE;
                    } else if (responseCode == 0x17) {
                        status = WisePadController2.DisplayText.ONLINE_REQUIRED;
                    } else if (responseCode == 0x18) {
                        status = WisePadController2.DisplayText.PROCESSING;
                    } else if (responseCode == 0x19) {
                        status = WisePadController2.DisplayText.WELCOME;
                    } else if (responseCode == 0x1A) {
                        status = WisePadController2.DisplayText.PRESENT_ONLY_ONE_CARD;
                    } else if (responseCode == 0x1B) {
                        status = WisePadController2.DisplayText.CAPK_LOADING_FAILED;
                    } else if (responseCode == 0x1F) {
                        status = WisePadController2.DisplayText.LAST_PIN_TRY;
                    } else if (responseCode == 0x21) {
                        status = WisePadController2.DisplayText.SELECT_ACCOUNT;
                    } else {
                        acknowledge(packet);
                        return;
                    }

                    acknowledge(packet);
                    listener.onDisplayText(status);
                }
            }

            // 0x23
            else if (commandHigh == (byte)0x23) {
                acknowledge(packet);
                listener.onResponse23();
            }

            // 0x25
            else if (commandHigh == (byte)0x25) {
                acknowledge(packet);
                listener.onResponse25();
            }

            //0x30
            else if (commandHigh == (byte)0x30) {
                byte[] data = packet.getData();
                // Only 0 means supported. The value 1, and any other value, gives false.
                int value = data[0]&0xFF;
                acknowledge(packet);
                boolean supportIss = false;
                if (value == 0) {
                    supportIss = true;
                } else if (value == 1) {
                    supportIss = false;
                }
                listener.onResponse30(supportIss);
            }

            // 0x32
            else if (commandHigh == (byte)0x32) {
                acknowledge(packet);
                // The device is waiting for a card that may be swiped or inserted. 0x35 below is
                // the insert-only variant.
                listener.onWaitingForCard(WisePadController2.CheckCardMode.SWIPE_OR_INSERT);
            }

            // 0x35
            else if (commandHigh == (byte)0x35) {
                acknowledge(packet);
                listener.onWaitingForCard(WisePadController2.CheckCardMode.INSERT);
            }

            // 0x43
            else if (commandHigh == (byte)0x43) {
                // The payload ends with an LRC byte computed over all the bytes before it. A
                // payload of only one byte is reported as a communication error.
                byte[] data = packet.getData();
                if (data.length == 1) {
                    acknowledge(packet);
                    listener.onError(WisePadController2.ErrorCode.COMM_ERROR, "");
                    return;
                }

                byte[] dataBeingCalculated = new byte[data.length-1];
                System.arraycopy(data, 0, dataBeingCalculated, 0, dataBeingCalculated.length);
                // A matching checksum falls through to the chunk handling below. A mismatch is
                // acknowledged and reported as UNKNOWN, with no data.
                if ((data[data.length-1]&0xFF) == Checksum.calculateLrc(dataBeingCalculated)) {
                } else {
                    acknowledge(packet);
                    listener.onError(WisePadController2.ErrorCode.UNKNOWN, "");
                    return;
                }

                // the trailing checksum byte is not part of the chunk
                byte[] chunkData = new byte[packet.getData().length-1];
                System.arraycopy(packet.getData(), 0, chunkData, 0, chunkData.length);
                // Mirrors assembleChunk on the bytes without the checksum. Bytes from index 2 up
                // to the byte before the checksum are buffered, and chunkBuffer and chunkCount are
                // shared with assembleChunk.
                int chunkSize = chunkData[0] & 0xFF;
                int chunkIndex = chunkData[1] & 0xFF;
                if (chunkIndex == 1) {
                    chunkBuffer.reset();
                    chunkCount = 0;
                }

                String chunk = null;
                // An out-of-order chunk is reported as unexpected and not acknowledged, and chunk
                // stays null.
                if (chunkCount+1 != chunkIndex) {
                    listener.onUnexpectedResponse(packet.getCommand());
                } else {
                    chunkBuffer.write(chunkData, 2, chunkData.length-2);
                    chunkCount++;
                    acknowledge(packet);

                    if (chunkIndex == chunkSize) { //Final assembly of chunk
                        chunk = HexUtil.toHexString(chunkBuffer.toByteArray());
                    }
                }

                if (chunk != null) {
                    // The first 20 hex characters, which are 10 bytes, are the KSN, and the rest
                    // is returned as encrypted data. Fewer than 10 assembled bytes makes substring
                    // throw into the outer catch.
                    String ksn = chunk.substring(0, 20);
                    String tlv = chunk.substring(20, chunk.length());

                    Hashtable<String, String> hashtable = new Hashtable<String, String>();
                    hashtable.put("ksn", ksn);
                    hashtable.put("encData", tlv);
                    listener.onEncryptedDataResult(true, hashtable);
                } else {
                    // A new thread running RetryTask for this parser starts whenever no complete
                    // result is ready. That includes every accepted intermediate chunk and every
                    // out-of-order chunk.
                    new Thread(new RetryTask(this)).start();
                }
            }

            // 0x33
            else if (commandHigh == (byte)0x33) {
                byte[] data = packet.getData();
                WisePadController2.InfoData infoData;

                // This PIN result path uses a different set of status bytes from 0x71, and it
                // always passes an empty hashtable.
                if (data[0] == (byte)0xF8) {
                    infoData = WisePadController2.InfoData.ENTERED;
                } else if (data[0] == (byte)0xFF) {
                    infoData = WisePadController2.InfoData.BYPASS;
                } else if (data[0] == (byte)0xFE) {
                    infoData = WisePadController2.InfoData.CANCEL;
                } else if (data[0] == (byte)0xFD) {
                    infoData = WisePadController2.InfoData.TIMEOUT;
                } else if (data[0] == (byte)0xFC) {
                    infoData = WisePadController2.InfoData.INCORRECT_PIN;
                } else {
                    listener.onUnexpectedResponse(commandHigh);
                    return;
                }

                acknowledge(packet);

                Hashtable<String, String> hashtable = new Hashtable<String, String>();
                listener.onPinEntryResult(infoData, hashtable);
            }

            // 0x7d
            else if (commandHigh == (byte)0x7D) {
                byte[] data = packet.getData();
                int responseCode = data[0]&0xFF;

                // Acknowledges before checking the code. Code 0 raises no callback, and any other
                // code becomes a communication error.
                acknowledge(packet);

                if (responseCode == 0x00) { // success. do nothing
                } else {
                    listener.onError(WisePadController2.ErrorCode.COMM_ERROR, "");
                }
            }

            // 0x91
            else if (commandHigh == (byte)0x91) {
                byte[] data = packet.getData();
                // The null check below comes after acknowledge, which itself calls getData.
                acknowledge(packet);

                try {
                    if (data != null) {
                        // Passes the payload in hex to the OTA controller singleton. A null
                        // payload is passed as true with an empty string. Any Throwable from these
                        // calls, not only an Exception, becomes an UNKNOWN error.
                        BBDeviceOTAController.getInstance(null, null).internalFunction1(false, HexUtil.toHexString(data));
                    } else {
                        BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
                    }
                } catch (Throwable e) {
                    listener.onError(WisePadController2.ErrorCode.UNKNOWN, "");
                }
            }

            // 0xA3
            else if (commandHigh == (byte)0xA3) {
                acknowledge(packet);
            }

            // 0xA1
            else if (commandHigh == (byte)0xA1) {
                // Acknowledged first, so the error paths below leave the packet acknowledged.
                acknowledge(packet);

                byte[] data = packet.getData();
                // The bytes are turned into a string by CodecUtil and parsed as TLV. DE holds the
                // result code in hex, DF827E the data, and DF827F the error text.
                List<TlvNode> nodes = TlvParser.parseTlv(CodecUtil.bytesToString(data));

                String dcode = TlvParser.findNodeByTag(nodes, "DE").value;
                String dvalue = TlvParser.findNodeByTag(nodes, "DF827E").value;
                String derror = TlvParser.findNodeByTag(nodes, "DF827F").value;

                if (dcode == null) {
                    listener.onError(WisePadController2.ErrorCode.UNKNOWN, "");
                    return;
                } else {
                    try {
                        boolean isSuccess = false;
                        // Code 0 is success and 1 is failure. Any other code reports UNKNOWN and
                        // sends no result.
                        switch (Integer.parseInt(dcode, 16)) {
                        case 0: // success
                            isSuccess = true;
                            break;
                        case 1: // fail
                            isSuccess = false;
                            break;
                        default:
                            listener.onError(WisePadController2.ErrorCode.UNKNOWN, "");
                            return;
                        }

                        if (dvalue == null) {
                            dvalue = "";
                        }

                        if (derror == null) {
                            derror = "";
                        } else {
                            // The error value is converted back to bytes and decoded as text with
                            // the default charset. The data value is passed on unchanged.
                            derror = new String(CodecUtil.stringToBytes(derror));
                        }

                        Hashtable<String, String> decodeData = new Hashtable<String, String>();

                        // The result carries a single key: data on success, errorMessage on
                        // failure.
                        if (isSuccess) {
                            decodeData.put("data", dvalue);
                        } else {
                            decodeData.put("errorMessage", derror);
                        }
                        listener.onTlvCommandResult(isSuccess, decodeData);
                    } catch (Exception e) {
                        listener.onError(WisePadController2.ErrorCode.UNKNOWN, "");
                    }
                }
            }

            // 0x5F, ignored
            else if (commandHigh == (byte)0x5F) {
            }

            // 0x57
            else if (commandHigh == (byte)0x57) {
                // Amount layout: bytes 0 to 1 are the currency code, 2 to 7 the amount, and 8 to
                // 13 an optional cashback. Each is kept as hex digits, so 6 bytes give 12 digits.
                byte[] data = packet.getData();

                byte[] currencyCodeArray = new byte[2];
                System.arraycopy(data, 0, currencyCodeArray, 0, currencyCodeArray.length);
                String currencyCode = HexUtil.toHexString(currencyCodeArray);

                byte[] amountArray = new byte[6];
                System.arraycopy(data, 2, amountArray, 0, amountArray.length);
                String amount = HexUtil.toHexString(amountArray);

                String cashbackAmount = "";
                if (data.length >= 14) {
                    byte[] cashbackAmountArray = new byte[6];
                    System.arraycopy(data, 8, cashbackAmountArray, 0, cashbackAmountArray.length);
                    cashbackAmount = HexUtil.toHexString(cashbackAmountArray);
                }

                // Inserts the decimal point decimalPlace digits from the right, then strips
                // leading zeros. With two decimals, bytes 00 00 00 01 23 45 give "000000012345",
                // then "0000000123.45", then "123.45".
                int decimalPlace = WisePadController2.currencyDecimals.get(currencyCode);
                amount = amount.substring(0, amount.length()-decimalPlace) + "." + amount.substring(amount.length()-decimalPlace);
                while (amount.startsWith("0")) {
                    amount = amount.substring(1);
                }
                if (!cashbackAmount.equals("")) {
                    cashbackAmount = cashbackAmount.substring(0, cashbackAmount.length()-decimalPlace) + "." + cashbackAmount.substring(cashbackAmount.length()-decimalPlace);
                    while (cashbackAmount.startsWith("0")) {
                        cashbackAmount = cashbackAmount.substring(1);
                    }
                }

                // Puts back a zero before a leading point and drops a trailing point. With two
                // decimals, an amount of 5 becomes ".05" and then "0.05". With zero decimals,
                // "000000000150" becomes "150." and then "150". An absent cashback stays empty,
                // because none of these steps matches an empty string.
                if (amount.startsWith(".")) {
                    amount = "0" + amount;
                }
                if (amount.endsWith(".")) {
                    amount = amount.substring(0, amount.length()-1);
                }

                if (cashbackAmount.startsWith(".")) {
                    cashbackAmount = "0" + cashbackAmount;
                }
                if (cashbackAmount.endsWith(".")) {
                    cashbackAmount = cashbackAmount.substring(0, cashbackAmount.length()-1);
                }

                Hashtable<String, String> decodeData = new Hashtable<String, String>();
                decodeData.put("amount", "" + amount);
                decodeData.put("cashbackAmount", "" + cashbackAmount);
                decodeData.put("currencyCode", "" + currencyCode);

                acknowledge(packet);
                listener.onAmountReceived(decodeData);
            }

            // 0x59
            else if (commandHigh == (byte)0x59) {
                // Byte 0 is a 1-based application number and is passed on as a 0-based index. Only
                // a byte 1 of exactly 0x01 sets the kernel 2 flag.
                int app = packet.getData()[0] & 0xFF;
                boolean kernel2HasData = (packet.getData()[1] == 0x01);

                acknowledge(packet);
                listener.onApplicationSelected(app - 1, kernel2HasData);
            }

            // 0x5B
            else if (commandHigh == (byte)0x5B) {
                acknowledge(packet);
                listener.onResponse5B();
            }

            // 0x47
            else if (commandHigh == (byte)0x47) {
                // The code is taken from the signed byte. Codes 0 to 4 map to setting results; any
                // other code is acknowledged and reported as UNKNOWN.
                int responseCode = packet.getData()[0];
                acknowledge(packet);

                if (responseCode == 0x00) {
                    listener.onSettingUpdateResult(WisePadController2.CardEvent.SUCCESS);
                } else if (responseCode == 0x01) {
                    listener.onSettingUpdateResult(WisePadController2.CardEvent.TAG_NOT_FOUND);
                } else if (responseCode == 0x02) {
                    listener.onSettingUpdateResult(WisePadController2.CardEvent.LENGTH_INCORRECT);
                } else if (responseCode == 0x03) {
                    listener.onSettingUpdateResult(WisePadController2.CardEvent.TLV_INCORRECT);
                } else if (responseCode == 0x04) {
                    listener.onSettingUpdateResult(WisePadController2.CardEvent.BOOTLOADER_NOT_SUPPORT);
                } else {
                    listener.onError(WisePadController2.ErrorCode.UNKNOWN, "");
                }
            }

            // 0x49
            else if (commandHigh == (byte)0x49) {
                int responseCode = packet.getData()[0];

                // On success, every byte after the status is passed on as a hex TLV string. Every
                // outcome in this branch is acknowledged.
                if (responseCode == 0x00) {
                    byte[] data = new byte[packet.getData().length-1];
                    System.arraycopy(packet.getData(), 1, data, 0, data.length);
                    String tlvString = HexUtil.toHexString(data);
                    acknowledge(packet);
                    listener.onSettingReadResult(WisePadController2.CardEvent.SUCCESS, tlvString);
                } else if (responseCode == 0x01) {
                    acknowledge(packet);
                    listener.onSettingReadResult(WisePadController2.CardEvent.TAG_NOT_FOUND, "");
                } else if (responseCode == 0x02) {
                    acknowledge(packet);
                    listener.onSettingReadResult(WisePadController2.CardEvent.TAG_INCORRECT, "");
                } else if (responseCode == 0x03) {
                    acknowledge(packet);
                    listener.onSettingReadResult(WisePadController2.CardEvent.BOOTLOADER_NOT_SUPPORT, "");
                } else{
                    acknowledge(packet);
                    listener.onError(WisePadController2.ErrorCode.UNKNOWN, "");
                }
            }

            // 0x2D
            else if (commandHigh == (byte)0x2D) {
                byte[] data = packet.getData();
                // An empty payload is reported as failure without chunk assembly. Any other
                // payload is treated as a chunk.
                if (data == null || data.length == 0) {
                    acknowledge(packet);
                    listener.onResponse2D(false, "");
                    return;
                }

                String chunk = assembleChunk(packet);
                if (chunk != null) {
                    listener.onResponse2D(true, chunk);
                }
            }

            // 0x4D
            else if (commandHigh == (byte)0x4D) {
                String chunk = assembleChunk(packet);
                if (chunk != null) {
                    // 0x4D and 0x93 report through onResponse15, and 0x95 and 0x97 through
                    // onResponse0F, just as 0x15 and 0x0F do.
                    listener.onResponse15(chunk);
                }
            }

            // 0x95
            else if (commandHigh == (byte)0x95) {
                String chunk = assembleChunk(packet);
                if (chunk != null) {
                    listener.onResponse0F(chunk);
                }
            }

            // 0x97
            else if (commandHigh == (byte)0x97) {
                String chunk = assembleChunk(packet);
                if (chunk != null) {
                    listener.onResponse0F(chunk);
                }
            }

            // 0x93
            else if (commandHigh == (byte)0x93) {
                String chunk = assembleChunk(packet);
                if (chunk != null) {
                    listener.onResponse15(chunk);
                }
            }

            // 0x45
            else if (commandHigh == (byte)0x45) {
                byte[] data = packet.getData();
                String rb = "";
                // A null or empty payload is passed on as an empty string.
                if (data != null && data.length > 0) {
                    rb = HexUtil.toHexString(data);
                }

                acknowledge(packet);
                listener.onResponse45(rb);
            }

            // 0x27
            else if (commandHigh == (byte)0x27) {
                byte[] data = packet.getData();
                // An empty payload is reported as failure, with empty strings and a length of 0.
                if (data == null || data.length == 0) {
                    acknowledge(packet);
                    listener.onTrackDataResult(false, "", "", 0);
                    return;
                }

                // The last byte must equal the LRC of all the bytes before it. A mismatch is
                // acknowledged and reported as UNKNOWN.
                byte[] dataBeingCalculated = new byte[data.length-1];
                System.arraycopy(data, 0, dataBeingCalculated, 0, dataBeingCalculated.length);
                if ((data[data.length-1]&0xFF) == Checksum.calculateLrc(dataBeingCalculated)) {
                } else {
                    acknowledge(packet);
                    listener.onError(WisePadController2.ErrorCode.UNKNOWN, "");
                    return;
                }

                // Bytes 0 to 9 hold the track data.
                byte[] tracksArray = new byte[10];
                System.arraycopy(data, 0, tracksArray, 0, tracksArray.length);

                // Bytes 10 to 11 form a big-endian length, so 01 2C gives 300.
                int trackLength = ((data[10]&0xFF)<<8)|(data[11]&0xFF);

                // The prepaid message runs from byte 12 up to the byte before the checksum. A
                // 20-byte payload gives bytes 12 to 18, which is 7 bytes. A payload shorter than
                // 13 bytes throws into the outer catch.
                byte[] prepaidMsgArray = new byte[data.length-13];
                System.arraycopy(data, 12, prepaidMsgArray, 0, prepaidMsgArray.length);

                acknowledge(packet);
                listener.onTrackDataResult(true, HexUtil.toHexString(tracksArray), HexUtil.toHexString(prepaidMsgArray), trackLength);
            }

            // 0x29
            else if (commandHigh == (byte)0x29) {
                // Only 0 is reported as true; any other code is false.
                int responseCode = packet.getData()[0];
                acknowledge(packet);

                if (responseCode == 0x00) {
                    listener.onResponse29(true);
                } else {
                    listener.onResponse29(false);
                }
            }

            //0x79
            else if (commandHigh == (byte)0x79) {
                byte[] data = packet.getData();
                // An empty payload is reported as failure, with an empty balance and a length of
                // 0.
                if (data == null || data.length == 0) {
                    acknowledge(packet);
                    listener.onRemainingBalanceResult(false, "", 0);
                    return;
                }

                String chunk = assembleChunk(packet);
                if (chunk != null) {
                    // Assembled layout: bytes 0 to 1 are a big-endian length, the bytes from 2 up
                    // to the last are the balance, and the last byte is an LRC over everything
                    // before it. A checksum mismatch reports UNKNOWN even though assembleChunk has
                    // already acknowledged every chunk.
                    byte[] dataBeingTransferred = HexUtil.fromHexString(chunk);
                    byte[] dataBeingCalculated = new byte[dataBeingTransferred.length-1];
                    System.arraycopy(dataBeingTransferred, 0, dataBeingCalculated, 0, dataBeingCalculated.length);
                    if ((dataBeingTransferred[dataBeingTransferred.length-1]&0xFF) == Checksum.calculateLrc(dataBeingCalculated)) {
                    } else {
                        listener.onError(WisePadController2.ErrorCode.UNKNOWN, "");
                        return;
                    }

                    // The balance excludes the two length bytes and the checksum, so a 10-byte
                    // payload gives 7 balance bytes.
                    byte[] remainingBalance = new byte[dataBeingTransferred.length-3];
                    int remainingBalanceLength = ((dataBeingTransferred[0]&0xFF)<<8)|(dataBeingTransferred[1]&0xFF);
                    System.arraycopy(dataBeingTransferred, 2, remainingBalance, 0, remainingBalance.length);
                    listener.onRemainingBalanceResult(true, HexUtil.toHexString(remainingBalance), remainingBalanceLength);
                }
            }

            // 0x51
            else if (commandHigh == (byte)0x51) {
                // The session key is the two bytes at offset 6 when the payload has at least 8
                // bytes, and otherwise the first two bytes.
                byte[] data = packet.getData();
                byte[] sessionKeyArray = new byte[2];
                if (data.length >= 8) {
                    System.arraycopy(data, 6, sessionKeyArray, 0, sessionKeyArray.length);
                } else {
                    System.arraycopy(data, 0, sessionKeyArray, 0, sessionKeyArray.length);
                }
                // Stored in a static field on the controller before the acknowledgement, so the
                // key is already in place when acknowledgeCommand runs.
                WisePadController2.sessionKey = sessionKeyArray;
                acknowledge(packet);

                // Reconnects to DeviceConstants.bluetoothAddress, but only in the two Bluetooth
                // modes. Other modes are acknowledged and nothing more happens.
                if (listener.getCommMode() == WisePadController2.CommMode.BLUETOOTH_2) {
                    listener.connectBluetooth2(DeviceConstants.bluetoothAddress);
                } else if (listener.getCommMode() == WisePadController2.CommMode.BLUETOOTH_4) {
                    listener.connectBluetooth4(DeviceConstants.bluetoothAddress);
                }
            }

            // other responses
            else {
                byte[] data = packet.getData();
                // For commands not listed above, only a payload that starts with 50 01 is handled.
                // Its last byte is compared with the CRC of all the bytes before it. Any other
                // payload is ignored without an acknowledgement, and a payload shorter than two
                // bytes throws into the catch below.
                if (data[0] == (byte)0x50 && data[1] == (byte)0x01) {
                    byte[] dataBeingCalculated = new byte[data.length-1];
                    System.arraycopy(data, 0, dataBeingCalculated, 0, dataBeingCalculated.length);
                    if (Checksum.calculateCrc(dataBeingCalculated) == data[dataBeingCalculated.length]) {
                        listener.onResponse50();
                    } else {
                        listener.onError(WisePadController2.ErrorCode.CRC_ERROR, "");
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // Prints the stack trace, then reports the command as unexpected, so the listener
            // learns of the failure whichever branch threw.
            e.printStackTrace();
            listener.onUnexpectedResponse(commandHigh);
        }
    }


    /**
     * Each chunk's byte 0 is the total number of chunks and byte 1 its 1-based index. For three
     * chunks marked 1/3, 2/3 and 3/3, the first two return null and the third returns the hex of
     * all the buffered bytes. A chunk with index 1 resets the buffer even in the middle of a
     * sequence, so a restarted transfer replaces the partial data.
     */
    private String assembleChunk(Packet packet) {
        String chunk = null; // chunk is not null means assemble successful

        byte[] data = packet.getData();

        int chunkSize = data[0] & 0xFF;
        int chunkIndex = data[1] & 0xFF;
        if (chunkIndex == 1) {
            chunkBuffer.reset();
            chunkCount = 0;
        }

        // An out-of-order chunk is reported as unexpected, is not acknowledged, and leaves the
        // counter unchanged, so the expected chunk can still follow.
        if (chunkCount+1 != chunkIndex) {
            listener.onUnexpectedResponse(packet.getCommand());
        } else {
            // Buffers everything after the two header bytes. A payload shorter than two bytes has
            // already thrown while the header was being read.
            chunkBuffer.write(data, 2, data.length-2);
            chunkCount++;
            acknowledge(packet);

            // A chunk count of 0 can never be reached, because accepted indexes start at 1, so
            // such a sequence never completes.
            if (chunkIndex == chunkSize) { //Final assembly of chunk
                chunk = HexUtil.toHexString(chunkBuffer.toByteArray());
            }
        }
        return chunk;
    }

    /**
     * Voltage levels for the 0x09 battery percentage, in ascending order. The loop stops at the
     * first entry the level does not exceed, so the order matters. The 21 entries give steps of 5
     * from 0 to 100.
     */
    private static final double[] batteryVoltageTable = {
            3.402, // 0%
            3.561, // 5%
            3.609, // 10%
            3.630, // 15%
            3.653, // 20%
            3.671, // 25%
            3.689, // 30%
            3.700, // 35%
            3.713, // 40%
            3.726, // 45%
            3.745, // 50%
            3.762, // 55%
            3.783, // 60%
            3.807, // 65%
            3.833, // 70%
            3.864, // 75%
            3.893, // 80%
            3.927, // 85%
            3.963, // 90%
            4.002, // 95%
            4.044  // 100%
    };

}
