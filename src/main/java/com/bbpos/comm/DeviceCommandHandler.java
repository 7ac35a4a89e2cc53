/*
 * Decodes framed replies from a card-reading device into calls on one DeviceController listener,
 * answering with acks and resends over a CommLink. onDataReceived checks length and checksum,
 * tracks battery flags and routes on the status byte; status 0x00 goes to handleResponse, which
 * matches command bytes against Commands constants, reads the TLV payload, often acks with p2 0x00
 * on success or 0x0C on unusable data, and reports the values. All state is static and shared:
 * link, listener, the last message sent, the retry count and fields carrying multi-step exchanges
 * such as held amounts, tag loading and string lists. Work starts on new threads through the start
 * methods.
 */
package com.bbpos.comm;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * All fields are static, so every instance shares one link, one listener and one set of exchange
 * state; creating a second instance replaces the listener used by the first. An instance is still
 * needed for handleResponse, sendRequest and as the owner handed to CommLink and to each task
 * object.
 */
final class DeviceCommandHandler 
{
	/**
	 * Receives every decoded result and error; it is set by the constructor and read from every
	 * branch without a null check, so an instance must exist before any frame arrives or any send
	 * starts.
	 */
	static DeviceController listener;
	/**
	 * Null until connect creates it and again after exitMode closes it. disconnect, getMode and
	 * exitMode skip work when it is null, while sendNextTag, sendNextValue, sendDataChunk and
	 * startTransaction report COMM_LINK_UNINITIALIZED instead of sending.
	 */
	static CommLink commLink; // communication object
	
	/**
	 * Counts resends made by sendErrorCode; two resends are allowed before an error is reported.
	 * It is set back to 0 when sendNextTag, sendNextValue, sendDataChunk or the REQUEST_AMOUNT
	 * branch starts a new message, but not by sendCommand, so acks continue the count of the
	 * message before them.
	 */
	static int retryCount;
	/**
	 * The last message sent, acks included. It is cleared by any good frame other than a
	 * keep-alive, a 0x0F status or a 0x00 frame whose payload does not parse as TLV.
	 */
	static DeviceMessage pendingMessage;

	/**
	 * Compared with "010000" in the DISPLAY_TEXT branch: while they match, display code 9 is acked
	 * but not passed to the listener.
	 */
	static String lastAmount = "";
	
	// battery status
	private static final double batteryVoltageTable[] = {3.397, 3.442, 3.475, 3.500, 3.518, 3.534, 3.546, 3.555, 3.565, 3.573, 3.579, 3.584, 3.588, 3.596, 3.601, 3.605, 3.609, 3.613, 3.618, 3.621, 3.626, 3.629, 3.634, 3.637, 3.641, 3.644, 3.648, 3.651, 3.654, 3.657, 3.661, 3.663, 3.665, 3.669, 3.672, 3.675, 3.678, 3.681, 3.684, 3.688, 3.692, 3.695, 3.698, 3.702, 3.706, 3.710, 3.714, 3.717, 3.721, 3.726, 3.730, 3.734, 3.738, 3.743, 3.748, 3.753, 3.758, 3.763, 3.768, 3.773, 3.778, 3.784, 3.787, 3.795, 3.801, 3.806, 3.812, 3.819, 3.823, 3.830, 3.837, 3.843, 3.850, 3.856, 3.862, 3.869, 3.877, 3.884, 3.889, 3.899, 3.907, 3.914, 3.922, 3.932, 3.940, 3.948, 3.955, 3.966, 3.975, 3.982, 3.993, 4.002, 4.011, 4.022, 4.033, 4.043, 4.054, 4.066, 4.077, 4.092, 4.110};
	protected static boolean isInitialised	= false;
	protected static boolean lowBatteryWarned = false; // to avoid repeated notifications
	
	/**
	 * When true, check-card results and card data go to the masked-PAN callbacks instead of the
	 * full result. The CHECK_CARD_RESULT branch clears it after one use, while CARD_DATA_STATUS
	 * and CARD_DATA only read it.
	 */
	static boolean isMasked = false;
	/**
	 * Amount TLV data built by startTransaction and held while an audio link waits for the
	 * device's REQUEST_AMOUNT; that branch sends it as SET_AMOUNT and empties it. An empty string
	 * means nothing is held.
	 */
	static String pendingCommand = "";
	/**
	 * Set by the REQUEST_AMOUNT branch when the device asked for an amount and none was held;
	 * while true, startTransaction sends at once even over audio instead of holding the data.
	 */
	static boolean isAwaitingOnline = false;
	/**
	 * Chooses how LOAD_TAG replies are handled: false passes each reply straight to
	 * onReturnTagResponse, true runs the tag-then-value loading sequence driven by the arrays
	 * below.
	 */
	static boolean isLoadingKeys = false;
	
	/**
	 * dfTags, dfValues and dfLabels are parallel hex-string arrays read at tagIndex by
	 * sendNextTag; the loop length comes from dfLabels, so the other two must be at least as long.
	 */
	static String[] dfTags;
	static String[] dfValues;
	/**
	 * Keys for responseTable, indexed like dfLabels: the reply to tag n is stored under tagIds[n].
	 */
	static int[] tagIds;
	static String[] dfLabels;
	/**
	 * The tag to send next, or whose reply is awaited; the LOAD_TAG branch advances it and
	 * sendNextTag does not.
	 */
	static int tagIndex;
	/**
	 * Number of pendingValues entries already sent; sendNextValue advances it before each send.
	 */
	static int valueIndex;
	/**
	 * Collects LOAD_TAG replies keyed by tag id and is handed whole to onLoadTagsCompleted;
	 * replies to value messages are not stored in it.
	 */
	static Hashtable<Integer, String> responseTable;
	/**
	 * Hex values sent one per message as DF2B entries once every tag has been answered; null or
	 * fully sent means loading is complete.
	 */
	static String[] pendingValues;
	
	/**
	 * Filled by ITEM_LIST and PROMPT_LIST replies and copied out when an empty string ends the
	 * list; it must be non-null before the first such reply arrives.
	 */
	static List<String> collectedStrings; // strings collected over several responses
	
	/**
	 * Stores the listener in the shared static field, so the latest instance's listener receives
	 * every callback, including those for frames handled through an earlier instance.
	 */
	protected DeviceCommandHandler(DeviceController listener) {
		DeviceCommandHandler.listener = listener;
	}
	
	/**
	 * Asks the link to disconnect but keeps the reference; unlike exitMode it leaves commLink set,
	 * so connect will not build a new link afterwards.
	 */
	protected static void disconnect() {
		if (commLink != null) {
			commLink.disconnect();
		}
	}
	
	/**
	 * Resends a copy of pendingMessage carrying errorCode, at most twice: from retryCount 0 the
	 * first failure resends and makes it 1, the second resends and makes it 2, the third reports
	 * an error. pendingMessage itself is left unchanged, so every resend copies the original. With
	 * nothing pending and fewer than two retries made, the failure is dropped without any report.
	 */
	private static void sendErrorCode(byte errorCode) {
		if (retryCount < 2) { // try to resend two times
			if (pendingMessage != null) {
				retryCount++;
				DeviceMessage newMessage = pendingMessage.copy();
				newMessage.setErrorCode(errorCode);
				
				commLink.send(newMessage);
			}
		}
		else {
			// 0x00, sent when the device reports status 0x0F, and 0x0F, sent for a short frame or
			// bad checksum, become CRC_ERROR; 0x0C, sent when the payload does not parse as TLV,
			// becomes COMM_ERROR.
			if (errorCode == (byte)0x00 || errorCode == (byte)0x0F) {
				listener.onError(DeviceController.Error.CRC_ERROR);
			}
			else {
				listener.onError(DeviceController.Error.COMM_ERROR);
			}
		}
	}
	
	/**
	 * Dispatches a good status-0x00 frame by comparing its command bytes with Commands constants
	 * in turn; the first match wins and unmatched commands do nothing. A null TLV value is treated
	 * as an absent tag, and a null handed to Integer.parseInt throws NumberFormatException, which
	 * the try blocks turn into a 0x0C ack or an UNKNOWN error. isUsb suppresses listener calls in
	 * branches that ack, while the ack itself is still sent.
	 */
	private void handleResponse(DeviceMessage response, boolean isUsb) {
		List<Tlv> tlvList = TlvParser.parse(HexUtil.bytesToHex(response.getData()));
		// Checked before pendingMessage is cleared, so the resend triggered by code 0x0C can still
		// use the message that produced this reply.
		if (tlvList == null) {
			sendErrorCode((byte)0x0C);
			return;
		}
		if (!Arrays.equals(response.getCommand(), Commands.KEEP_ALIVE)) {
			pendingMessage = null;
		}
		
		// Every field is optional; missing ones become empty strings, so the listener gets the
		// full set of keys. formatID, the boot versions, hardware version and setting versions are
		// hex-decoded into text, while product and vendor IDs, KSNs, UID and CSN stay as hex. No
		// ack is sent and isUsb is not checked.
		if (Arrays.equals(response.getCommand(), Commands.DEVICE_INFO)) {
			String productID = TlvParser.find(tlvList, "D3").value;
			String formatID = TlvParser.find(tlvList, "D4").value;
			String vendorID = TlvParser.find(tlvList, "DF25").value;
			String serialNumberTLV = TlvParser.find(tlvList, "DF3A").value;
			String deviceInfoTLV = TlvParser.find(tlvList, "CD").value;
			String hardwareVersion = TlvParser.find(tlvList, "DF12").value;
			String d5TLV = TlvParser.find(tlvList, "D5").value;
			String bootRomVersion = TlvParser.find(tlvList, "D6").value;
			String bootLoaderVersion = TlvParser.find(tlvList, "D7").value;
			String uidTLV = TlvParser.find(tlvList, "D8").value;
			String currentVoltage = TlvParser.find(tlvList, "D9").value;
			String batteryVoltageTLV = TlvParser.find(tlvList, "DF8239").value;
			String chargingStatusTLV = TlvParser.find(tlvList, "DA").value;
			String usbStatusTLV = TlvParser.find(tlvList, "DB").value;
			String pinKsnTLV = TlvParser.find(tlvList, "DF05").value;
			String emvKsnTLV = TlvParser.find(tlvList, "DF06").value;
			String mskKsnTLV = TlvParser.find(tlvList, "DF07").value;
			String barcodeKsnTLV = TlvParser.find(tlvList, "DF08").value;
			String csnTLV = TlvParser.find(tlvList, "DF31").value;
			String df0fTLV = TlvParser.find(tlvList, "DF0F").value;
			String df10TLV = TlvParser.find(tlvList, "DF10").value;
			String df11TLV = TlvParser.find(tlvList, "DF11").value;
			String terminalSettingVersionTLV = TlvParser.find(tlvList, "DF5E").value;
			String deviceSettingVersionTLV = TlvParser.find(tlvList, "DF5D").value;
			
			// supported track info in device information
			String isSupportedTrack1 = TlvParser.find(tlvList, "DF40").value;
			// A single DF40 value feeds all three track flags, one hex byte each: DF40 "010001"
			// gives track1 "true", track2 "false", track3 "true". Each flag is "true" only when
			// its byte is "01"; NFC reads the first byte of DF3F the same way.
			String isSupportedTrack2 = TlvParser.find(tlvList, "DF40").value;
			String isSupportedTrack3 = TlvParser.find(tlvList, "DF40").value;
			String isSupportedNfc = TlvParser.find(tlvList, "DF3F").value;
			
			productID = productID==null?"":productID;
			formatID = formatID==null?"":new String(HexUtil.hexToBytes(formatID));
			vendorID = vendorID==null?"":vendorID;
			
			// supported track flags in device information, empty if missing
			isSupportedTrack1 = isSupportedTrack1==null?"":(""+(isSupportedTrack1.substring(0, 2).equals("01")));
			isSupportedTrack2 = isSupportedTrack2==null?"":(""+(isSupportedTrack2.substring(2, 4).equals("01")));
			isSupportedTrack3 = isSupportedTrack3==null?"":(""+(isSupportedTrack3.substring(4, 6).equals("01")));
			isSupportedNfc = isSupportedNfc==null?"":(""+(isSupportedNfc.substring(0, 2).equals("01")));

			String batteryPercentage = "";
			
			// D6 and D7 are hex-decoded to text; below, D6 is stored under bootloaderVersion and
			// D7 under firmwareVersion.
			bootRomVersion = bootRomVersion==null?"":new String(HexUtil.hexToBytes(bootRomVersion));
			bootLoaderVersion = bootLoaderVersion==null?"":new String(HexUtil.hexToBytes(bootLoaderVersion));
			
			// USB and charging flags are "true" when the first byte is "01", "false" for any other
			// byte, and empty when the tag is absent.
			usbStatusTLV = usbStatusTLV==null?"":(""+(usbStatusTLV.substring(0, 2).equals("01")));
			chargingStatusTLV = chargingStatusTLV==null?"":(""+(chargingStatusTLV.substring(0, 2).equals("01")));
			
			// get battery voltage to estimate battery status
			String batteryVoltage = "";
			// DF8239 holds the voltage as text and is used directly; D9 is consulted only when
			// DF8239 is absent or decodes to an empty string.
			if (batteryVoltageTLV == null) {
				batteryVoltage = "";
			}
			else {
				batteryVoltage = new String(HexUtil.hexToBytes(batteryVoltageTLV));
			}
			if (batteryVoltage.equals("")) {
				if (currentVoltage == null) {
					batteryVoltage = "";
				}
				else {
					// D9 is a raw hex reading scaled to volts and rounded to three decimals:
					// 0x4335 is 17205, and 17205 / 47 * 69 / 5 * 3 / 4.096 is about 3699.96, which
					// rounds to 3700 and gives "3.7".
					batteryVoltage = "" + Math.round(Integer.parseInt(currentVoltage, 16) / 47.0 * 69.0 / 5.0 * 3.0 / 4.0960) / 1000.0;
				}
			}
			
			hardwareVersion = hardwareVersion==null?"":new String(HexUtil.hexToBytes(hardwareVersion));
			pinKsnTLV = (pinKsnTLV==null)?"":pinKsnTLV;
			mskKsnTLV = (mskKsnTLV==null)?"":mskKsnTLV;
			emvKsnTLV = (emvKsnTLV==null)?"":emvKsnTLV;
			csnTLV = (csnTLV==null)?"":csnTLV;
			uidTLV = (uidTLV==null)?"":uidTLV;
			terminalSettingVersionTLV = (terminalSettingVersionTLV==null)?"":new String(HexUtil.hexToBytes(terminalSettingVersionTLV));
			deviceSettingVersionTLV = (deviceSettingVersionTLV==null)?"":new String(HexUtil.hexToBytes(deviceSettingVersionTLV));
			
			// estimate battery level by querying the table
			if (!batteryVoltage.equals("")) {
				// Finds the last entry of the ascending batteryVoltageTable that the voltage
				// exceeds and uses its index, 0 to 100 across the 101 entries, as the percentage.
				// For 3.7 the scan passes 3.698 at index 42 and stops at 3.702, giving "42"; 3.5
				// stops at the equal entry 3.500 and gives "2". Anything at or below the second
				// entry gives 0, anything above the last gives 100.
				int battery = 0;
				double batteryCompare = Double.parseDouble(batteryVoltage);
				for (int i = 0; i < batteryVoltageTable.length; i++) {
					if (batteryCompare > batteryVoltageTable[i]) {
						battery = i;
					}
					else {
						break;
					}
				}
				batteryPercentage = String.valueOf(battery);
			}
			
			// Both "productID" and "productId" carry the same value; "batteryLevel" holds the
			// voltage string and "batteryPercentage" the table index.
			Hashtable<String, String> deviceInfoData = new Hashtable<String, String>();
			deviceInfoData.put("productID", productID);
			deviceInfoData.put("productId", productID);
			deviceInfoData.put("formatID", formatID);
			deviceInfoData.put("vendorID", vendorID);
			deviceInfoData.put("isSupportedTrack1", isSupportedTrack1);
			deviceInfoData.put("isSupportedTrack2", isSupportedTrack2);
			deviceInfoData.put("isSupportedTrack3", isSupportedTrack3);
			deviceInfoData.put("isSupportedNfc", isSupportedNfc);
			deviceInfoData.put("batteryPercentage", batteryPercentage);
			deviceInfoData.put("bootloaderVersion", bootRomVersion);
			deviceInfoData.put("firmwareVersion", bootLoaderVersion);
			deviceInfoData.put("isUsbConnected", usbStatusTLV);
			deviceInfoData.put("isCharging", chargingStatusTLV);
			deviceInfoData.put("batteryLevel", batteryVoltage);
			deviceInfoData.put("hardwareVersion", hardwareVersion);
			deviceInfoData.put("pinKsn", pinKsnTLV);
			deviceInfoData.put("trackKsn", mskKsnTLV);
			deviceInfoData.put("emvKsn", emvKsnTLV);
			deviceInfoData.put("csn", csnTLV);
			deviceInfoData.put("uid", uidTLV);
			deviceInfoData.put("terminalSettingVersion", terminalSettingVersionTLV);
			deviceInfoData.put("deviceSettingVersion", deviceSettingVersionTLV);
			
			listener.onReturnDeviceInfo(deviceInfoData);
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.REQUEST_START))	{
			// The ack is sent first and is the only reaction over USB.
			sendRequest(Commands.REQUEST_START_ACK, (byte)0x00);
			if (!isUsb) {
				listener.onRequestStart();
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.DISPLAY_TEXT)) {
			// DF0D is a hex display code mapped onto DisplayText. Codes 0, 28 to 30 and anything
			// above 40 fall to the default and are acked with 0x0C, as is a missing or non-hex
			// DF0D through the catch. 16 and 36 both map to REMOVE_CARD, 26 and 40 to
			// MULTIPLE_CARDS_DETECTED.
			try {
				DeviceController.DisplayText eventType = DeviceController.DisplayText.ENTER_PIN;
				switch (Integer.parseInt(TlvParser.find(tlvList, "DF0D").value, 16)) {
				case 1: eventType = DeviceController.DisplayText.AMOUNT; break;
				case 2: eventType = DeviceController.DisplayText.AMOUNT_OK_OR_NOT; break;
				case 3: eventType = DeviceController.DisplayText.APPROVED; break;
				case 4: eventType = DeviceController.DisplayText.CALL_YOUR_BANK; break;
				case 5: eventType = DeviceController.DisplayText.CANCEL_OR_ENTER; break;
				case 6: eventType = DeviceController.DisplayText.CARD_ERROR; break;
				case 7: eventType = DeviceController.DisplayText.DECLINED; break;
				// Code 8 is acknowledged but never shown to the listener.
				case 8:
					sendRequest(Commands.DISPLAY_TEXT_ACK, (byte)0x00);
					return;
				case 9:
					// Code 9 normally gives ENTER_PIN, but it is only acked while lastAmount
					// equals "010000".
					if (lastAmount.equals("010000")) {
						sendRequest(Commands.DISPLAY_TEXT_ACK, (byte)0x00);
						return;
					}
					eventType = DeviceController.DisplayText.ENTER_PIN; break;
				case 10: eventType = DeviceController.DisplayText.INCORRECT_PIN; break;
				case 11: eventType = DeviceController.DisplayText.INSERT_CARD; break;
				case 12: eventType = DeviceController.DisplayText.NOT_ACCEPTED; break;
				case 13: eventType = DeviceController.DisplayText.PIN_OK; break;
				case 14: eventType = DeviceController.DisplayText.PLEASE_WAIT; break;
				case 15: eventType = DeviceController.DisplayText.PROCESSING_ERROR; break;
				case 16: eventType = DeviceController.DisplayText.REMOVE_CARD; break;
				case 17: eventType = DeviceController.DisplayText.USE_CHIP_READER; break;
				case 18: eventType = DeviceController.DisplayText.USE_MAG_STRIPE; break;
				case 19: eventType = DeviceController.DisplayText.TRY_AGAIN; break;
				case 20: eventType = DeviceController.DisplayText.REFER_TO_YOUR_PAYMENT_DEVICE; break;
				case 21: eventType = DeviceController.DisplayText.TRANSACTION_TERMINATED; break;
				case 22: eventType = DeviceController.DisplayText.TRY_ANOTHER_INTERFACE; break;
				case 23: eventType = DeviceController.DisplayText.ONLINE_REQUIRED; break;
				case 24: eventType = DeviceController.DisplayText.PROCESSING; break;
				case 25: eventType = DeviceController.DisplayText.WELCOME; break;
				case 26: eventType = DeviceController.DisplayText.MULTIPLE_CARDS_DETECTED; break;
				case 27: eventType = DeviceController.DisplayText.CAPK_LOADING_FAILED; break;
				case 31: eventType = DeviceController.DisplayText.LAST_PIN_TRY; break;
				case 32: eventType = DeviceController.DisplayText.INSERT_OR_TAP_CARD; break;
				case 33: eventType = DeviceController.DisplayText.SELECT_ACCOUNT; break;
				case 34: eventType = DeviceController.DisplayText.APPROVED_PLEASE_SIGN; break;
				case 35: eventType = DeviceController.DisplayText.TAP_CARD_AGAIN; break;
				case 36: eventType = DeviceController.DisplayText.REMOVE_CARD; break;
				case 37: eventType = DeviceController.DisplayText.AUTHORISING; break;
				case 38: eventType = DeviceController.DisplayText.INSERT_OR_SWIPE_CARD_OR_TAP_ANOTHER_CARD; break;
				case 39: eventType = DeviceController.DisplayText.INSERT_OR_SWIPE_CARD; break;
				case 40: eventType = DeviceController.DisplayText.MULTIPLE_CARDS_DETECTED; break;
				default: sendRequest(Commands.DISPLAY_TEXT_ACK, (byte)0x0C); return;
				}
				
				sendRequest(Commands.DISPLAY_TEXT_ACK, (byte)0x00);
				if (!isUsb) {
					listener.onRequestDisplayText(eventType);
				}
			}
			catch (Exception e) {
				sendRequest(Commands.DISPLAY_TEXT_ACK, (byte)0x0C);
			}
		}
	
		else if (Arrays.equals(response.getCommand(), Commands.REQUEST_NUMBER)) {
			try {
				// DF8226 is read as hex, so "0A" gives 10; the ack goes out only after the parse
				// succeeds, and a missing or bad value is acked with 0x0C instead.
				int amount = Integer.parseInt(TlvParser.find(tlvList, "DF8226").value, 16);
				sendRequest(Commands.REQUEST_NUMBER_ACK, (byte)0x00);
				if (!isUsb) {
					listener.onRequestNumber(amount);
				}
			}
			catch (Exception e) {
				sendRequest(Commands.REQUEST_NUMBER_ACK, (byte)0x0C);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.CHECK_CARD)) {
			// This branch sends no ack. DF35, when present, wins over DF0E and reports the cancel
			// result, 0 as true and 1 as false; otherwise DF0E gives the card mode 1 to 4. Values
			// outside those ranges, a bad hex value or neither tag all give UNKNOWN.
			boolean isTouchSensitivityResponse = false;
			boolean isCommunicationModeResponse = false;
			
			String touchSensitivityTLV = TlvParser.find(tlvList, "DF35").value;
			String communicationModeTLV = TlvParser.find(tlvList, "DF0E").value;
			
			if (touchSensitivityTLV != null) {
				isTouchSensitivityResponse = true;
			}
			else if (communicationModeTLV != null) {
				isCommunicationModeResponse = true;
			}
			
			if (isTouchSensitivityResponse) {
				try {
					int dataInt = Integer.parseInt(touchSensitivityTLV, 16);
					
					boolean isSuccess = true;
					switch (dataInt) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					
					listener.onCancelCheckCard(isSuccess);
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			else if (isCommunicationModeResponse) {
				try {
					int dataInt = Integer.parseInt(communicationModeTLV, 16);
					
					DeviceController.CheckCardMode resultCommunicationMode = DeviceController.CheckCardMode.SWIPE;
					switch (dataInt) {
					case 1: resultCommunicationMode = DeviceController.CheckCardMode.SWIPE; break;
					case 2: resultCommunicationMode = DeviceController.CheckCardMode.INSERT; break;
					case 3: resultCommunicationMode = DeviceController.CheckCardMode.SWIPE_OR_INSERT; break;
					case 4: resultCommunicationMode = DeviceController.CheckCardMode.TAP; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					
					listener.onCheckCardMode(resultCommunicationMode);
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			else {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.CHECK_CARD_RESULT)) {
			// DF35 marks a reply to a cancel request and is handled first; only without it does
			// DF50 carry the card-read outcome.
			boolean isTouchScreenResponse = false;
			
			String touchScreenTLV = TlvParser.find(tlvList, "DF35").value;
			String batchResponseTLV = TlvParser.find(tlvList, "DE").value;
			String finalMessageTLV = TlvParser.find(tlvList, "DF50").value;
			String deviceInfoTLV = TlvParser.find(tlvList, "CD").value;
			String maskedPANTLV = TlvParser.find(tlvList, "C4").value;
			String panTLV = TlvParser.find(tlvList, "DF03").value;
			String cardholderNameTLV = TlvParser.find(tlvList, "5F20").value;
			String trackServiceCodeTLV = TlvParser.find(tlvList, "5F30").value;
			String expiryDateTLV = TlvParser.find(tlvList, "5F24").value;
			String track1EncDataTLV = TlvParser.find(tlvList, "D0").value;
			String track2EncDataTLV = TlvParser.find(tlvList, "D1").value;
			String track3EncDataTLV = TlvParser.find(tlvList, "D2").value;
			String track1LengthTLV = TlvParser.find(tlvList, "DF00").value;
			String track2LengthTLV = TlvParser.find(tlvList, "DF01").value;
			String randomNumberTLV = TlvParser.find(tlvList, "CA").value;
			String encryptedTrackTLV = TlvParser.find(tlvList, "DF41").value;
			String ksnTLV = TlvParser.find(tlvList, "DF07").value;
			
			if (touchScreenTLV != null) {
				isTouchScreenResponse = true;
			}
			
			if (isTouchScreenResponse) {
				try {
					int dataInt = Integer.parseInt(touchScreenTLV, 16);
					
					boolean isSuccess = false;
					switch (dataInt) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default:
						sendRequest(Commands.CHECK_CARD_RESULT_ACK, (byte)0x0C);
						return;
					}
					
					// A successful cancel reply is acked through sendCommand with the payload
					// DE0100 instead of a bare ack, over USB too.
					sendCommand(Commands.CHECK_CARD_RESULT_ACK, (byte)0x00, HexUtil.hexToBytes("DE0100"));

					if (!isUsb) {
						listener.onCancelCheckCard(isSuccess);
					}
				}
				catch (Exception e) {
					sendRequest(Commands.CHECK_CARD_RESULT_ACK, (byte)0x0C);
				}
			}
			else {
				if (finalMessageTLV != null) {
					try {
						int cardType = Integer.parseInt(finalMessageTLV, 16);
						
						DeviceController.CheckCardResult resultCardType = DeviceController.CheckCardResult.NO_CARD;
						Hashtable<String, String> decodeData = null;
						String maskedPAN = "";
						boolean hasError = false;
		
						// Maps DF50 onto a CheckCardResult; case labels are hex, so "FE" parses to
						// 0xFE, BAD_SWIPE. decodeData stays null for every case except MCR, and
						// 0xFA and unknown codes return early with their own ack.
						switch (cardType) {
						case 0x00:
							resultCardType = DeviceController.CheckCardResult.NO_CARD;
							break;
						case 0x01:
							resultCardType = DeviceController.CheckCardResult.ICC;
							break;
						case 0x02:
							resultCardType = DeviceController.CheckCardResult.MCR;
							
							// encrypted track block is decoded by the track data decoder
							if (encryptedTrackTLV != null) {
								// With DF41 the whole track block is decoded by TrackDataDecoder
								// and its table replaces the per-tag fields built further down;
								// the break below skips that building.
								TrackDataDecoder trackDecoder = new TrackDataDecoder(HexUtil.hexToBytes(encryptedTrackTLV));
								hasError = trackDecoder.hasError;
								// A decoder error still acks with 0x00 and then reports CRC_ERROR,
								// with no result callback.
								if (hasError) {
									sendRequest(Commands.CHECK_CARD_RESULT_ACK, (byte)0x00);
									listener.onError(DeviceController.Error.CRC_ERROR);
									return;
								}
								
								decodeData = trackDecoder.decode();
								
								String formatID = decodeData.get("formatID");
								// Format "61" takes the PAN and service code from separate tags:
								// DF03 hex-decoded to text replaces maskedPAN, and the first three
								// characters of 5F30 become serviceCode. If either tag is missing
								// the frame is acked with 0x00 and nothing reaches the listener.
								if (formatID.equals("61")) {
									if (panTLV != null && trackServiceCodeTLV != null) {
										decodeData.put("maskedPAN", new String(HexUtil.hexToBytes(panTLV)));
										decodeData.put("serviceCode", trackServiceCodeTLV.substring(0, 3));
									}
									else {
										sendRequest(Commands.CHECK_CARD_RESULT_ACK, (byte)0x00);
										return;
									}
								}
								
								break;
							}
							
			 				// Without DF41 the result is assembled from individual tags. The
			 				// masked PAN is upper-cased, every F becomes X and trailing Xs are
			 				// removed: C4 "123456ffffff7890ff" becomes "123456XXXXXX7890". Absent
			 				// string tags become empty strings.
			 				String finalMaskedPANTLV = "";
							if (maskedPANTLV == null) {
			 					finalMaskedPANTLV = "";
			 				}
			 				else {
			 					finalMaskedPANTLV = maskedPANTLV;
			 					finalMaskedPANTLV = finalMaskedPANTLV.toUpperCase(Locale.ENGLISH);
			 					finalMaskedPANTLV = finalMaskedPANTLV.replaceAll("F", "X");
			 				}
							while (finalMaskedPANTLV.endsWith("X")) {
								finalMaskedPANTLV = finalMaskedPANTLV.substring(0, finalMaskedPANTLV.length()-1);
							}
							maskedPAN = finalMaskedPANTLV;
							if (panTLV == null) {
								panTLV = "";
							}
							if (cardholderNameTLV == null) {
								cardholderNameTLV = "";
							}
							if (expiryDateTLV == null) {
								expiryDateTLV = "";
							}
							if (randomNumberTLV == null) {
								randomNumberTLV = "";
							}
							if (ksnTLV == null) {
								ksnTLV = "";
							}
							if (trackServiceCodeTLV == null) {
								trackServiceCodeTLV = "";
							}
							
							String track1Length = "";	// length of track 1
							String track2Length = "";	// length of track 2
							String track3Length = "";	// length of track 3
							String encryptedTrack1Data = "";	// encrypted track 1 data
							String encryptedTrack2Data = "";	// encrypted track 2 data
							String encryptedTrack3Data = "";	// encrypted track 3 data
							
							// first byte of each track block is its length
							if (track1EncDataTLV != null) {
								// Each track block starts with one length byte given in hex and
								// reported in decimal: D0 starting "1A" gives track1Length "26",
								// and the remaining hex becomes encTrack1.
								track1Length = "" + Integer.parseInt(track1EncDataTLV.substring(0, 2), 16);
								encryptedTrack1Data = track1EncDataTLV.substring(2);
							}
							if (track2EncDataTLV != null) {
								track2Length = "" + Integer.parseInt(track2EncDataTLV.substring(0, 2), 16);
								encryptedTrack2Data = track2EncDataTLV.substring(2);
							}
							if (track3EncDataTLV != null) {
								track3Length = "" + Integer.parseInt(track3EncDataTLV.substring(0, 2), 16);
								encryptedTrack3Data = track3EncDataTLV.substring(2);
							}
							
			 				String trackEncodingMethod = "";
			 				if (deviceInfoTLV != null) {
			 					byte[] deviceInfoByte = HexUtil.hexToBytes(deviceInfoTLV);
			 					// Bit 3 of the second CD byte selects the encoding: 0x08 gives
			 					// "BCD", 0x00 gives "ASCII"; without CD the field stays empty. CD
			 					// must hold at least two bytes for this index.
			 					if ((deviceInfoByte[1] >> 3 & 0x01) == 1) {
			 						trackEncodingMethod = "BCD";
			 					}
			 					else {
			 						trackEncodingMethod = "ASCII";
			 					}
			 				}
			
							String randomNumber = randomNumberTLV;
							
							// Fields this path cannot fill, such as formatID, encTracks and the
							// track statuses, are set to empty strings so the table carries the
							// same keys on every pass through here.
							decodeData = new Hashtable<String, String>();
							decodeData.put("formatID", "");
							decodeData.put("maskedPAN", maskedPAN);
							decodeData.put("PAN", panTLV);
							decodeData.put("expiryDate", expiryDateTLV);
							decodeData.put("cardholderName", cardholderNameTLV);
							decodeData.put("ksn", ksnTLV);
							decodeData.put("serviceCode", trackServiceCodeTLV);
							decodeData.put("track1Length", track1Length);
							decodeData.put("track2Length", track2Length);
							decodeData.put("track3Length", track3Length);
							decodeData.put("encTracks", "");
							decodeData.put("encTrack1", encryptedTrack1Data);
							decodeData.put("encTrack2", encryptedTrack2Data);
							decodeData.put("encTrack3", encryptedTrack3Data);
							decodeData.put("partialTrack", "");
							decodeData.put("track1Status", "");
							decodeData.put("track2Status", "");
							decodeData.put("track3Status", "");
							decodeData.put("productType", "");
							decodeData.put("trackEncoding", trackEncodingMethod);
							decodeData.put("finalMessage", "");
							decodeData.put("randomNumber", randomNumber);
							decodeData.put("encWorkingKey", "");
							
							break;
						case 0x03:
							resultCardType = DeviceController.CheckCardResult.TAP_CARD_DETECTED;
							break;
						// 0xFA is acked as accepted but reported as INPUT_INVALID with no card
						// result.
						case 0xFA:
							sendRequest(Commands.CHECK_CARD_RESULT_ACK, (byte)0x00);
							listener.onError(DeviceController.Error.INPUT_INVALID);
							return;
						case 0xFC:
							resultCardType = DeviceController.CheckCardResult.MAG_HEAD_FAIL;
							break;
						case 0xFE:
							resultCardType = DeviceController.CheckCardResult.BAD_SWIPE;
							break;
						case 0xFF:
							resultCardType = DeviceController.CheckCardResult.NOT_ICC;
							break;
						default:
							sendRequest(Commands.CHECK_CARD_RESULT_ACK, (byte)0x0C);
							return;
						}
						
						// Every mapped card type is acked with 0x00 before the result is reported,
						// over USB too.
						sendRequest(Commands.CHECK_CARD_RESULT_ACK, (byte)0x00);
						
						// A masked request is answered once: isMasked is cleared, and only an MCR
						// result carries a PAN, taken from "PAN" or, when that is empty, from
						// "maskedPAN"; every other type reports an empty string.
						if (isMasked) {
							isMasked = false;
							String pan = "";
							if (resultCardType == DeviceController.CheckCardResult.MCR) {
								pan = decodeData.get("PAN");
								String maskedPAN2 = decodeData.get("maskedPAN");
								if (pan == null || pan.equals("")) {
									if (maskedPAN2 == null || maskedPAN2.equals("")) {
										pan = "";
									}
									else {
										pan = maskedPAN2;
									}
								}
							}
							if (!isUsb) {
								listener.onReturnPan(resultCardType, pan);
							}
						}
						else {
							// Unmasked results pass decodeData as is, which is null for every
							// non-MCR type.
							if (!isUsb) {
								listener.onReturnCheckCardResult(resultCardType, decodeData);
							}
						}
					}
					catch (Exception e) {
						sendRequest(Commands.CHECK_CARD_RESULT_ACK, (byte)0x0C);
					}
				}
				else {
					// A frame with neither DF35 nor DF50 carries no usable outcome and is acked
					// with 0x0C.
					sendRequest(Commands.CHECK_CARD_RESULT_ACK, (byte)0x0C);
				}
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.CARD_MODE)) {
			// Same DF0E mapping as in CHECK_CARD, but this branch acks: 0x00 for modes 1 to 4,
			// 0x0C for anything else or a missing tag, and only the accepted case reaches the
			// listener.
			String communicationModeTLV = TlvParser.find(tlvList, "DF0E").value;
			
			if (communicationModeTLV != null) {
				try {
					int dataInt = Integer.parseInt(communicationModeTLV, 16);
					
					DeviceController.CheckCardMode resultCommunicationMode = DeviceController.CheckCardMode.SWIPE;
					switch (dataInt) {
					case 1: resultCommunicationMode = DeviceController.CheckCardMode.SWIPE; break;
					case 2: resultCommunicationMode = DeviceController.CheckCardMode.INSERT; break;
					case 3: resultCommunicationMode = DeviceController.CheckCardMode.SWIPE_OR_INSERT; break;
					case 4: resultCommunicationMode = DeviceController.CheckCardMode.TAP; break;
					default: sendRequest(Commands.CARD_MODE_ACK, (byte)0x0C); return;
					}
					
					sendRequest(Commands.CARD_MODE_ACK, (byte)0x00);
					if (!isUsb) {
						listener.onCheckCardMode(resultCommunicationMode);
					}
				}
				catch (Exception e) {
					sendRequest(Commands.CARD_MODE_ACK, (byte)0x0C);
				}
			}
			else {
				sendRequest(Commands.CARD_MODE_ACK, (byte)0x0C);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.PIN_ENTRY)) {
			// No ack is sent. DF35 is checked before DE: DF35 0 reports a cancelled PIN entry with
			// an empty table and DF35 1 is silent; DE 1 reports CMD_NOT_AVAILABLE and DE 0 is
			// silent. Other values, or neither tag, give UNKNOWN.
			boolean isTouchScreenEnableResponse = false;
			boolean isPinEnableResponse = false;
			
			String touchScreenTLV = TlvParser.find(tlvList, "DF35").value;
			String pinTLV = TlvParser.find(tlvList, "DE").value;
			
			if (touchScreenTLV != null) {
				isTouchScreenEnableResponse = true;
			}
			else if (pinTLV != null) {
				isPinEnableResponse = true;
			}
			
			if (isTouchScreenEnableResponse) {
				try {
					int dataInt = Integer.parseInt(touchScreenTLV, 16);
					
					boolean isSuccess = true;
					switch (dataInt) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					
					if (isSuccess) {
						Hashtable<String, String> values = new Hashtable<String, String>();
						listener.onReturnPinEntryResult(DeviceController.PinEntryResult.CANCEL, values);
						return;
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			else if (isPinEnableResponse) {
				try {
					int dataInt = Integer.parseInt(pinTLV, 16);
					
					boolean isSuccess = true;
					switch (dataInt) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					
					if (!isSuccess) {
						listener.onError(DeviceController.Error.CMD_NOT_AVAILABLE);
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			else {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
	
		else if (Arrays.equals(response.getCommand(), Commands.PIN_RESULT)) {
			// DF51 maps 0 to 6 onto PinEntryResult; a missing or unknown DF51 is acked with 0x0C
			// and nothing is reported. Optional CE, DF05, CA and DF5C become empty strings, so the
			// table always holds epb, ksn, randomNumber and encWorkingKey.
			String pinResponseTLV = TlvParser.find(tlvList, "DF51").value;
			String epbTLV = TlvParser.find(tlvList, "CE").value;
			String pinKsnTLV = TlvParser.find(tlvList, "DF05").value;
			String RandNumTLV = TlvParser.find(tlvList, "CA").value;
			String encWorkingKeyTLV = TlvParser.find(tlvList, "DF5C").value;
			
			if (pinResponseTLV == null) {
				sendRequest(Commands.PIN_RESULT_ACK, (byte)0x0C);
			}
			else {
				try {
					DeviceController.PinEntryResult resultPinStatus = DeviceController.PinEntryResult.BYPASS;
					switch (Integer.parseInt(pinResponseTLV, 16)) {
					case 0: resultPinStatus = DeviceController.PinEntryResult.ENTERED; break;
					case 1: resultPinStatus = DeviceController.PinEntryResult.CANCEL; break;
					case 2: resultPinStatus = DeviceController.PinEntryResult.TIMEOUT; break;
					case 3: resultPinStatus = DeviceController.PinEntryResult.KEY_ERROR; break;
					case 4: resultPinStatus = DeviceController.PinEntryResult.BYPASS; break;
					case 5: resultPinStatus = DeviceController.PinEntryResult.WRONG_PIN_LENGTH; break;
					case 6: resultPinStatus = DeviceController.PinEntryResult.INCORRECT_PIN; break;
					default: sendRequest(Commands.PIN_RESULT_ACK, (byte)0x0C); return;
					}
					
					if (epbTLV == null) {
						epbTLV = "";
					}
					if (pinKsnTLV == null) {
						pinKsnTLV = "";
					}
					if (RandNumTLV == null) {
						RandNumTLV = "";
					}
					if (encWorkingKeyTLV == null) {
						encWorkingKeyTLV = "";
					}
					
					Hashtable<String, String> values = new Hashtable<String, String>();
					values.put("epb", epbTLV);
					values.put("ksn", pinKsnTLV);
					values.put("randomNumber", RandNumTLV);
					values.put("encWorkingKey", encWorkingKeyTLV);
					
					sendRequest(Commands.PIN_RESULT_ACK, (byte)0x00);
					if (!isUsb) {
						listener.onReturnPinEntryResult(resultPinStatus, values);
					}
				}
				catch (Exception e) {
					sendRequest(Commands.PIN_RESULT_ACK, (byte)0x0C);
				}
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.EXT_PIN_RESULT)) {
			// Handled exactly as PIN_RESULT above; only the ack command differs.
			String pinResponseTLV = TlvParser.find(tlvList, "DF51").value;
			String epbTLV = TlvParser.find(tlvList, "CE").value;
			String pinKsnTLV = TlvParser.find(tlvList, "DF05").value;
			String RandNumTLV = TlvParser.find(tlvList, "CA").value;
			String encWorkingKeyTLV = TlvParser.find(tlvList, "DF5C").value;
			
			if (pinResponseTLV == null) {
				sendRequest(Commands.EXT_PIN_RESULT_ACK, (byte)0x0C);
			}
			else {
				try {
					DeviceController.PinEntryResult resultPinStatus = DeviceController.PinEntryResult.BYPASS;
					switch (Integer.parseInt(pinResponseTLV, 16)) {
					case 0: resultPinStatus = DeviceController.PinEntryResult.ENTERED; break;
					case 1: resultPinStatus = DeviceController.PinEntryResult.CANCEL; break;
					case 2: resultPinStatus = DeviceController.PinEntryResult.TIMEOUT; break;
					case 3: resultPinStatus = DeviceController.PinEntryResult.KEY_ERROR; break;
					case 4: resultPinStatus = DeviceController.PinEntryResult.BYPASS; break;
					case 5: resultPinStatus = DeviceController.PinEntryResult.WRONG_PIN_LENGTH; break;
					case 6: resultPinStatus = DeviceController.PinEntryResult.INCORRECT_PIN; break;
					default: sendRequest(Commands.EXT_PIN_RESULT_ACK, (byte)0x0C); return;
					}
					
					if (epbTLV == null) {
						epbTLV = "";
					}
					if (pinKsnTLV == null) {
						pinKsnTLV = "";
					}
					if (RandNumTLV == null) {
						RandNumTLV = "";
					}
					if (encWorkingKeyTLV == null) {
						encWorkingKeyTLV = "";
					}
					
					Hashtable<String, String> values = new Hashtable<String, String>();
					values.put("epb", epbTLV);
					values.put("ksn", pinKsnTLV);
					values.put("randomNumber", RandNumTLV);
					values.put("encWorkingKey", encWorkingKeyTLV);
					
					sendRequest(Commands.EXT_PIN_RESULT_ACK, (byte)0x00);
					if (!isUsb) {
						listener.onReturnPinEntryResult(resultPinStatus, values);
					}
				}
				catch (Exception e) {
					sendRequest(Commands.EXT_PIN_RESULT_ACK, (byte)0x0C);
				}
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.ENCRYPT_DATA)) {
			// No ack is sent. DE 0 needs both DF1F and DF06 and reports them with success; DE 1
			// reports failure with an empty table. A missing DE reaches parseInt as null and ends
			// in UNKNOWN through the catch.
			String encryptionTLV = TlvParser.find(tlvList, "DE").value;
			String encryptionDataTLV = TlvParser.find(tlvList, "DF1F").value;
			String encryptionKsnTLV = TlvParser.find(tlvList, "DF06").value;
			
			try {
				boolean resultDecryption = true;
				switch (Integer.parseInt(encryptionTLV, 16)) {
				case 0: resultDecryption = true; break;
				case 1: resultDecryption = false; break;
				default: listener.onError(DeviceController.Error.UNKNOWN); return;
				}
				Hashtable<String, String> encryptionValues = new Hashtable<String, String>();
				if (resultDecryption) {
					if (encryptionDataTLV == null || encryptionKsnTLV == null) {
						listener.onError(DeviceController.Error.UNKNOWN);
						return;
					}
					encryptionValues.put("encryptedData", encryptionDataTLV);
					encryptionValues.put("ksn", encryptionKsnTLV);
				}
				listener.onReturnEncryptedData(resultDecryption, encryptionValues);
			}
			catch (Exception e) {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.ENCRYPT_DATA_REQUEST)) {
			// Same checks as ENCRYPT_DATA, but each rejection is acked with 0x0C instead of
			// raising an error, and an accepted result is acked with 0x00 before the listener
			// hears of it.
			String encryptionTLV = TlvParser.find(tlvList, "DE").value;
			String encryptionDataTLV = TlvParser.find(tlvList, "DF1F").value;
			String encryptionKsnTLV = TlvParser.find(tlvList, "DF06").value;
			
			try {
				boolean resultEncryption = true;
				switch (Integer.parseInt(encryptionTLV, 16)) {
				case 0: resultEncryption = true; break;
				case 1: resultEncryption = false; break;
				default: sendRequest(Commands.ENCRYPT_DATA_REQUEST_ACK, (byte)0x0C); return;
				}
				
				Hashtable<String, String> encryptionValues = new Hashtable<String, String>();
				if (resultEncryption) {
					if (encryptionDataTLV == null || encryptionKsnTLV == null) {
						sendRequest(Commands.ENCRYPT_DATA_REQUEST_ACK, (byte)0x0C);
						return;
					}
					encryptionValues.put("encryptedData", encryptionDataTLV);
					encryptionValues.put("ksn", encryptionKsnTLV);
				}
				sendRequest(Commands.ENCRYPT_DATA_REQUEST_ACK, (byte)0x00);
				if (!isUsb) {
					listener.onReturnEncryptedData(resultEncryption, encryptionValues);
				}
			}
			catch (Exception e) {
				sendRequest(Commands.ENCRYPT_DATA_REQUEST_ACK, (byte)0x0C);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.REQUEST_CONFIRM)) {
			sendRequest(Commands.REQUEST_CONFIRM_ACK, (byte)0x00);
			if (!isUsb) {
				listener.onRequestConfirm();
			}
		}
		
		// no handling needed
		else if (Arrays.equals(response.getCommand(), Commands.SEND_ICC_DATA)) {
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.LOAD_WORKING_KEY)) {
			// No ack and no callback on success: DE 0 is silent, DE 1 gives INPUT_INVALID, other
			// values UNKNOWN. Without DE the frame is ignored.
			String loadInitialWorkingKeyTLV = TlvParser.find(tlvList, "DE").value;
			if (loadInitialWorkingKeyTLV != null) {
				try {
					boolean isSuccess = true;
					switch (Integer.parseInt(loadInitialWorkingKeyTLV, 16)) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					
					if (!isSuccess) {
						listener.onError(DeviceController.Error.INPUT_INVALID);
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
		}
		
		// device asks for the amount; send the stored one if any
		else if (Arrays.equals(response.getCommand(), Commands.REQUEST_AMOUNT)) {
			// The device's request is acked first; what follows depends on whether
			// startTransaction has already held an amount for it.
			sendRequest(Commands.REQUEST_AMOUNT_ACK, (byte)0x00);
			
			// A held amount is sent as SET_AMOUNT with a fresh retry count and recorded as
			// pendingMessage so a failed frame can be resent. pendingCommand is emptied so the
			// same data is not sent twice.
			if (!pendingCommand.equals("")) {
				retryCount = 0;
				pendingMessage = new DeviceMessage(Commands.SET_AMOUNT, (byte)0x00, (byte)0x00, HexUtil.hexToBytes(pendingCommand));
				pendingCommand = "";
				commLink.send(pendingMessage);
			}
			else {
				// Nothing held: from now on startTransaction sends directly instead of holding
				// data, and the listener is asked to supply an amount.
				isAwaitingOnline = true;
				if (!isUsb) {
					listener.onRequestSetAmount();
				}
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.CALCULATE_MAC)) {
			// Same pattern as LOAD_WORKING_KEY, except that DE 1 reports CMD_NOT_AVAILABLE.
			String calculateMacTLV = TlvParser.find(tlvList, "DE").value;
			if (calculateMacTLV != null) {
				try {
					boolean isSuccess = true;
					switch (Integer.parseInt(calculateMacTLV, 16)) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					
					if (!isSuccess) {
						listener.onError(DeviceController.Error.CMD_NOT_AVAILABLE);
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.SELECT_APPLICATION)) {
			String emvAppListDataTLV = TlvParser.find(tlvList, "DF27").value;
			String autoSelectEmvAppTLV = TlvParser.find(tlvList, "DF3E").value;
			
			// Both the application list and the auto-select flag are required; without either the
			// frame is acked with 0x0C.
			if (emvAppListDataTLV == null || autoSelectEmvAppTLV == null) {
				sendRequest(Commands.SELECT_APPLICATION_ACK, (byte)0x0C);
				return;
			}
			
			// application names are separated by zero bytes
			byte[] emvAppListData = HexUtil.hexToBytes(emvAppListDataTLV);
			// Splits DF27 into names at zero bytes. A name is added only when a zero byte follows
			// it, and runs of zero bytes add nothing: bytes 41 31 00 00 42 32 00 give "A1" and
			// "B2", while bytes after the last zero are not added. Names are decoded with the
			// platform default charset.
			List<String> emvAppList = new ArrayList<String>();
			int emvAppIndex = 0;
			
			ByteArrayOutputStream appBaos = new ByteArrayOutputStream();
			while (emvAppIndex < emvAppListData.length) {
				if (emvAppListData[emvAppIndex] != 0x00) {
					appBaos.write(emvAppListData[emvAppIndex]);
				}
				else {
					if (appBaos.size() > 0) {
						emvAppList.add(new String(appBaos.toByteArray()));
						appBaos.reset();
					}
				}
				emvAppIndex++;
			}
			// An empty list, or DF3E other than 0 or 1, is rejected with 0x0C before any success
			// ack; DF3E 1 means auto-select and 0 means the listener must choose.
			if (emvAppList.size() == 0) {
				sendRequest(Commands.SELECT_APPLICATION_ACK, (byte)0x0C);
				return;
			}
			
			boolean isAutoSelect = true;
			try {
				int autoSelectResult = Integer.parseInt(autoSelectEmvAppTLV, 16);
				switch (autoSelectResult) {
					case 0:	isAutoSelect = false; break;
					case 1: isAutoSelect = true; break;
					default: sendRequest(Commands.SELECT_APPLICATION_ACK, (byte)0x0C); return;
				}
			}
			catch (Exception e) {
				sendRequest(Commands.SELECT_APPLICATION_ACK, (byte)0x0C);
				return;
			}
			
			sendRequest(Commands.SELECT_APPLICATION_ACK, (byte)0x00);
			if (!isUsb) {
				listener.onRequestSelectApplication(emvAppList, isAutoSelect);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.CONFIRM_SIGNATURE)) {
			
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.KEYPAD_TYPE)) {
			// The ack is sent first; a missing DF8205 or value 0 gives PHONE and any other value
			// gives KEYPAD.
			String keypadDataTLV = TlvParser.find(tlvList, "DF8205").value;

			sendRequest(Commands.KEYPAD_TYPE_ACK, (byte)0x00);
			if (!isUsb) {
				DeviceController.KeypadType keypadType = DeviceController.KeypadType.PHONE;
				if (keypadDataTLV != null) {
					if (Integer.parseInt(keypadDataTLV, 16) == 0x00) {
						keypadType = DeviceController.KeypadType.PHONE;
					}
					else {
						keypadType = DeviceController.KeypadType.KEYPAD;
					}
				}
				
				listener.onReturnKeypadType(keypadType);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.SET_KEYPAD_TYPE)) {
			
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.CARD_STATUS)) {
			// Only one status is reported per frame, checked in the order swipe DF3B, insert DF3C,
			// tap DF3D, and its raw hex value is passed on. With none of them the frame is acked
			// with 0x0C.
			String swipeCardTLV = TlvParser.find(tlvList, "DF3B").value;
			String insertCardTLV = TlvParser.find(tlvList, "DF3C").value;
			String tapCardTLV = TlvParser.find(tlvList, "DF3D").value;
			
			if (swipeCardTLV != null) {
				sendRequest(Commands.CARD_STATUS_ACK, (byte)0x00);
				if (!isUsb) {
					listener.onSwipeStatus(swipeCardTLV);
				}
			}
			else if (insertCardTLV != null) {
				sendRequest(Commands.CARD_STATUS_ACK, (byte)0x00);
				if (!isUsb) {
					listener.onInsertStatus(insertCardTLV);
				}
			}
			else if (tapCardTLV != null) {
				sendRequest(Commands.CARD_STATUS_ACK, (byte)0x00);
				if (!isUsb) {
					listener.onTapStatus(tapCardTLV);
				}
			}
			else {
				sendRequest(Commands.CARD_STATUS_ACK, (byte)0x0C);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.SEND_TLV_LIST)) {
			
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.TRANSACTION_RESULT)) {
			// DF2A codes 0 to 14 and 20 map onto TransactionResult; 15 to 19 and any other code
			// are acked with 0x0C and not reported.
			String finalConfirmDataTLV = TlvParser.find(tlvList, "DF2A").value;
			String cardTypeTLV = TlvParser.find(tlvList, "9F04").value;
			
			if (finalConfirmDataTLV != null) {
				try {
					int dataInt = Integer.parseInt(finalConfirmDataTLV, 16);
					
					DeviceController.TransactionResult status = DeviceController.TransactionResult.CANCEL;
					switch (dataInt) {
					case 0: status = DeviceController.TransactionResult.APPROVED; break;
					case 1: status = DeviceController.TransactionResult.TERMINATED; break;
					case 2: status = DeviceController.TransactionResult.DECLINED; break;
					case 3: status = DeviceController.TransactionResult.CANCEL; break;
					case 4: status = DeviceController.TransactionResult.CAPK_FAIL; break;
					case 5: status = DeviceController.TransactionResult.NOT_ICC; break;
					case 6: status = DeviceController.TransactionResult.CARD_BLOCKED; break;
					case 7: status = DeviceController.TransactionResult.DEVICE_ERROR; break;
					case 8: status = DeviceController.TransactionResult.CARD_NOT_SUPPORTED; break;
					case 9: status = DeviceController.TransactionResult.MISSING_MANDATORY_DATA; break;
					case 10: status = DeviceController.TransactionResult.NO_EMV_APPS; break;
					case 11: status = DeviceController.TransactionResult.INVALID_ICC_DATA; break;
					case 12: status = DeviceController.TransactionResult.CONDITION_NOT_SATISFIED; break;
					case 13: status = DeviceController.TransactionResult.APPLICATION_BLOCKED; break;
					case 14: status = DeviceController.TransactionResult.NOT_ACCEPTED; break;
					case 20: status = DeviceController.TransactionResult.ICC_CARD_REMOVED; break;
					default: sendRequest(Commands.TRANSACTION_RESULT_ACK, (byte)0x0C); return;
					}
					
					sendRequest(Commands.TRANSACTION_RESULT_ACK, (byte)0x00);
					if (!isUsb) {
						listener.onReturnTransactionResult(status);
					}
				}
				catch (Exception e) {
					sendRequest(Commands.TRANSACTION_RESULT_ACK, (byte)0x0C);
				}
			}
			else {
				sendRequest(Commands.TRANSACTION_RESULT_ACK, (byte)0x0C);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.ENABLE_DUKPT)) {
			sendRequest(Commands.ENABLE_DUKPT_ACK, (byte)0x00);
			if (!isUsb) {
				listener.onEnableDukpt();
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.CALCULATE_DUKPT)) {
			
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.CARD_DATA_STATUS)) {
			// No ack is sent. DF35 0 reports an empty result, through onReturnMaskedPan for a
			// masked request and onReturnCardData(false, "") otherwise; 1 is silent and other
			// values give UNKNOWN. A missing DF35 is ignored.
			String statusTLV = TlvParser.find(tlvList, "DF35").value;
			
			if (statusTLV != null) {
				try {
					switch (Integer.parseInt(statusTLV, 16)) {
					case 0: 
						if (isMasked) {
							listener.onReturnMaskedPan("");
						}
						else {
							listener.onReturnCardData(false, "");
						}
						break;
					case 1: break;
					default: listener.onError(DeviceController.Error.UNKNOWN); break;
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.CARD_DATA)) {
			String track1ClearTextTLV = TlvParser.find(tlvList, "DF46").value;

			// The ack is sent before DF46 is checked, so every CARD_DATA frame is accepted.
			// isMasked is only read here, not cleared.
			sendRequest(Commands.CARD_DATA_ACK, (byte)0x00);
			if (track1ClearTextTLV != null && track1ClearTextTLV.length() > 0) {
				if (isMasked) {
					try {
						// DF46 is decoded as TLV and the PAN taken from 5A, else C4. Both lower-
						// and upper-case F become X and trailing Xs are dropped:
						// "123456ffffff7890f" becomes "123456XXXXXX7890". Any failure while
						// decoding reports an empty PAN.
						Hashtable<String, String> decodeData = DeviceController.decodeTlv(track1ClearTextTLV);
						String pan = decodeData.get("5A");
						if (pan == null) pan = decodeData.get("C4");
						if (pan == null) pan = "";
						
						pan = pan.replaceAll("f", "X");
						pan = pan.replaceAll("F", "X");
						while (pan.endsWith("X")) {
							pan = pan.substring(0, pan.length()-1);
						}
						
						if (!isUsb) {
							listener.onReturnMaskedPan(pan);
						}
					}
					catch (Exception e) {
						if (!isUsb) {
							listener.onReturnMaskedPan("");
						}
					}
				}
				else {
					if (!isUsb) {
						listener.onReturnCardData(true, track1ClearTextTLV);
					}
				}
			}
			else {
				// Without DF46 data a masked request gets an empty PAN, while an unmasked one gets
				// onReturnCardData(false, null), not the empty string used by CARD_DATA_STATUS.
				if (isMasked) {
					if (!isUsb) {
						listener.onReturnMaskedPan("");
					}
				}
				else {
					if (!isUsb) {
						listener.onReturnCardData(false, null);
					}
				}
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.PICC_DATA)) {
			// The whole payload, not one tag, is passed to the listener as hex.
			sendRequest(Commands.PICC_DATA_ACK, (byte)0x00);
			if (!isUsb) {
				listener.onReturnPiccData(HexUtil.bytesToHex(response.getData()));
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.SWITCH_CCID_MODE)) {
			
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.GET_KSN)) {
			String pinKsnTLV = TlvParser.find(tlvList, "DF05").value;
			String emvKsnTLV = TlvParser.find(tlvList, "DF06").value;
			String mskKsnTLV = TlvParser.find(tlvList, "DF07").value;
			String uidTLV = TlvParser.find(tlvList, "D8").value;
			String csnTLV = TlvParser.find(tlvList, "DF31").value;
			
			// DF05, DF06, DF07 and D8 are all required, otherwise UNKNOWN is reported; DF31 is
			// optional and becomes an empty string. No ack is sent.
			if (pinKsnTLV == null || emvKsnTLV == null || mskKsnTLV == null || uidTLV == null) {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
			else {
				if (csnTLV == null) {
					csnTLV = "";
				}
				Hashtable<String, String> keyValues = new Hashtable<String, String>();
				keyValues.put("pinKsn", pinKsnTLV);
				keyValues.put("emvKsn", emvKsnTLV);
				keyValues.put("trackKsn", mskKsnTLV);
				keyValues.put("uid", uidTLV);
				keyValues.put("csn", csnTLV);
				
				listener.onReturnKsn(keyValues);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.POWER_ON_ICC)) {
			String selectStatusTLV = TlvParser.find(tlvList, "DE").value;
			String atrStringTLV = TlvParser.find(tlvList, "DF13").value;
			String atrLengthTLV = TlvParser.find(tlvList, "DF42").value;
			String atrKsnTLV = TlvParser.find(tlvList, "DF06").value;
			
			try {
				boolean isSuccess = true;
				// DE 0 or 1 gives the success flag; a missing DE throws in parseInt and becomes
				// UNKNOWN.
				switch (Integer.parseInt(selectStatusTLV, 16)) {
				case 0: isSuccess = true; break;
				case 1: isSuccess = false; break;
				default: listener.onError(DeviceController.Error.UNKNOWN); return;
				}
				
				atrStringTLV = (atrStringTLV==null)?"":atrStringTLV;
				// A missing DF42 defaults to "0" so the hex parse below yields 0; a present one is
				// converted from hex, so "13" is reported as "19".
				atrLengthTLV = (atrLengthTLV==null)?"0":atrLengthTLV;
				atrKsnTLV = (atrKsnTLV==null)?"":atrKsnTLV;
				
				Hashtable<String, String> values = new Hashtable<String, String>();
				values.put("atr", atrStringTLV);
				values.put("atrLength", "" + Integer.parseInt(atrLengthTLV, 16));
				values.put("ksn", atrKsnTLV);
				
				listener.onReturnPowerOnIccResult(isSuccess, values);
			}
			catch (Exception e) {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.POWER_OFF_ICC)) {
			String exchangeApduStatusTLV = TlvParser.find(tlvList, "DE").value;
			
			try {
				boolean isSuccess = true;
				// Only the DE status is read: 0 is success, 1 failure, and anything else or a
				// missing DE gives UNKNOWN.
				switch (Integer.parseInt(exchangeApduStatusTLV, 16)) {
				case 0: isSuccess = true; break;
				case 1: isSuccess = false; break;
				default: listener.onError(DeviceController.Error.UNKNOWN); return;
				}
				
				listener.onReturnPowerOffIccResult(isSuccess);
			}
			catch (Exception e) {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.SEND_APDU)) {
			String sendApduStatusTLV = TlvParser.find(tlvList, "DE").value;
			String responseApduLengthTLV = TlvParser.find(tlvList, "DF43").value;
			String responseApduTLV = TlvParser.find(tlvList, "DF15").value;
			
			try {
				boolean isSuccess = true;
				switch (Integer.parseInt(sendApduStatusTLV, 16)) {
				case 0: isSuccess = true; break;
				case 1: isSuccess = false; break;
				default: listener.onError(DeviceController.Error.UNKNOWN); return;
				}
				
				Hashtable<String, String> resultData = null;
				// A success must carry DF15, else UNKNOWN; DF43 is optional and converted from hex
				// to decimal. On failure the listener gets null data.
				if (isSuccess) {
					if (responseApduTLV == null) {
						listener.onError(DeviceController.Error.UNKNOWN);
						return;
					}
					resultData = new Hashtable<String, String>();
					resultData.put("apdu", responseApduTLV);
					if (responseApduLengthTLV != null) {
						resultData.put("apduLength", String.valueOf(Integer.parseInt(responseApduLengthTLV, 16)));
					}
				}
				listener.onReturnApduResult(isSuccess, resultData);
			}
			catch (Exception e) {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.GET_EMV_TAG)) {
			String responseStatus = TlvParser.find(tlvList, "DF54").value;
			
			try {
				DeviceController.TagResult status = DeviceController.TagResult.SUCCESS;
				switch (Integer.parseInt(responseStatus, 16)) {
				case 0: status = DeviceController.TagResult.SUCCESS; break;
				case 1: status = DeviceController.TagResult.TAG_NOT_FOUND; break;
				case 2: status = DeviceController.TagResult.TAG_INCORRECT; break;
				case 3: status = DeviceController.TagResult.BOOTLOADER_NOT_SUPPORT; break;
				default: listener.onError(DeviceController.Error.UNKNOWN); return;
				}
				
				String data = "";
				// On success every TLV except the DF54 status is rebuilt as tag, length and value
				// strings in list order; a success with no other tags is reported as UNKNOWN.
				// Non-success statuses report an empty string.
				if (status == DeviceController.TagResult.SUCCESS) {				
					for (int i = 0; i < tlvList.size(); i++) {
						Tlv tlv = tlvList.get(i);
						if (!tlv.tag.equalsIgnoreCase("DF54")) {
							data += tlv.tag + tlv.length + tlv.value;
						}
					}
					if (data.equals("")) {
						listener.onError(DeviceController.Error.UNKNOWN);
						return;
					}
				}
				listener.onReturnEmvTag(status, data);
			}
			catch (Exception e) {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.SET_EMV_TAG)) {
			String responseStatus = TlvParser.find(tlvList, "DF55").value;
			
			try {
				DeviceController.TagResult status = DeviceController.TagResult.SUCCESS;
				// The code meanings differ from GET_EMV_TAG: here 2 is LENGTH_INCORRECT, 3
				// TLV_INCORRECT and 4 BOOTLOADER_NOT_SUPPORT.
				switch (Integer.parseInt(responseStatus, 16)) {
				case 0: status = DeviceController.TagResult.SUCCESS; break;
				case 1: status = DeviceController.TagResult.TAG_NOT_FOUND; break;
				case 2: status = DeviceController.TagResult.LENGTH_INCORRECT; break;
				case 3: status = DeviceController.TagResult.TLV_INCORRECT; break;
				case 4: status = DeviceController.TagResult.BOOTLOADER_NOT_SUPPORT; break;
				default: listener.onError(DeviceController.Error.UNKNOWN); return;
				}
				
				listener.onReturnSetEmvTagResult(status);
			}
			catch (Exception e) {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.GET_PIN)) {
			String pinResponseTLV = TlvParser.find(tlvList, "DE").value;
			String pinTLV = TlvParser.find(tlvList, "CE").value;
			String pinKsnTLV = TlvParser.find(tlvList, "DF05").value;
			String RandNumTLV = TlvParser.find(tlvList, "CA").value;
			String encWorkingKeyTLV = TlvParser.find(tlvList, "DF5C").value;
			
			// DE is optional here: 1 reports an empty table and stops, other non-zero values give
			// UNKNOWN, and 0 or no DE at all fall through to report the PIN block fields.
			if (pinResponseTLV != null) {
				try {
					switch (Integer.parseInt(pinResponseTLV, 16)) {
					case 0: break;
					case 1: listener.onReturnPinData(new Hashtable<String, String>()); return;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
					return;
				}
			}
			
			// Missing fields become empty strings, so the table holds epb, ksn, randomNumber and
			// encWorkingKey whenever this point is reached.
			if (pinTLV == null) {
				pinTLV = "";
			}
			if (pinKsnTLV == null) {
				pinKsnTLV = "";
			}
			if (RandNumTLV == null) {
				RandNumTLV = "";
			}
			if (encWorkingKeyTLV == null) {
				encWorkingKeyTLV = "";
			}
			
			Hashtable<String, String> values = new Hashtable<String, String>();
			values.put("epb", pinTLV);
			values.put("ksn", pinKsnTLV);
			values.put("randomNumber", RandNumTLV);
			values.put("encWorkingKey", encWorkingKeyTLV);
			
			listener.onReturnPinData(values);
		}
		
		// each returned byte must equal its own index
		else if (Arrays.equals(response.getCommand(), Commands.AUTO_CONFIG)) {
			String autoConfigTLV = TlvParser.find(tlvList, "DF45").value;
			
			if (autoConfigTLV == null) {
				AutoConfig.onAutoConfigCompleted(false);
			}
			else {
				byte[] autoConfigData = HexUtil.hexToBytes(autoConfigTLV);
				// Byte and index are both masked to 0 to 255, so from index 256 the expected value
				// starts again at 00; for example 00 01 02 passes and 00 02 fails at index 1.
				for (int i = 0; i < autoConfigData.length; i++) {
					if ((autoConfigData[i] & 0xFF) != (i & 0xFF)) {
						AutoConfig.onAutoConfigCompleted(false);
						return;
					}
				}
				AutoConfig.onAutoConfigCompleted(true);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.SET_SLEEP_TIME)) {
			String responseStatus = TlvParser.find(tlvList, "DE").value;
			
			try {
				boolean isSuccess = true;
				// DE 0 or 1 is acked and reported as the result; anything else, including a
				// missing DE, is acked with 0x0C.
				switch (Integer.parseInt(responseStatus, 16)) {
				case 0: isSuccess = true; break;
				case 1: isSuccess = false; break;
				default: sendRequest(Commands.SET_SLEEP_TIME_ACK, (byte)0x0C); return;
				}
				
				sendRequest(Commands.SET_SLEEP_TIME_ACK, (byte)0x00);
				if (!isUsb) {
					listener.onReturnSleepTimeResult(isSuccess);
				}
			}
			catch (Exception e) {
				sendRequest(Commands.SET_SLEEP_TIME_ACK, (byte)0x0C);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.ENABLE_AMOUNT_INPUT)) {
			String openStatusTLV = TlvParser.find(tlvList, "DE").value;
			String closeStatusTLV = TlvParser.find(tlvList, "DF35").value;
			
			try {
				// No ack. DF35 is checked before DE: DF35 reports the cancel result and DE the
				// enable result, each 0 as true and 1 as false; neither tag gives UNKNOWN.
				if (closeStatusTLV != null) {
					boolean isSuccess = true;
					switch (Integer.parseInt(closeStatusTLV, 16)) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					listener.onCancelAmountInput(isSuccess);
				}
				else if (openStatusTLV != null) {
					boolean isSuccess = true;
					switch (Integer.parseInt(openStatusTLV, 16)) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					listener.onEnableAmountInput(isSuccess);
				}
				else {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			catch (Exception e) {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.AMOUNT_INPUT)) {
			String decisionResultTLV = TlvParser.find(tlvList, "9F02").value;
			String continueResultTLV = TlvParser.find(tlvList, "9F03").value;
			String customerDataTLV = TlvParser.find(tlvList, "5F2A").value;
			String operationResultTLV = TlvParser.find(tlvList, "5F36").value;
			String userDataTLV = TlvParser.find(tlvList, "9C").value;
			String operationTLV = TlvParser.find(tlvList, "DF53").value;
			
			// DF53 selects the outcome: 0 returns an amount, 1 a cancelled input, 2 is only acked,
			// and a missing DF53 or any other value is acked with 0x0C.
			if (operationTLV == null) {
				sendRequest(Commands.AMOUNT_INPUT_ACK, (byte)0x0C);
			}
			else {
				try {
					switch (Integer.parseInt(operationTLV, 16)) {
					case 0:	
						// An amount needs 9F02 for the digits, 5F36 for the number of decimal
						// places and 5F2A, which is reported unchanged as currencyCode.
						if (decisionResultTLV == null || customerDataTLV == null || operationResultTLV == null) {
							sendRequest(Commands.AMOUNT_INPUT_ACK, (byte)0x0C);
						}
						else {
							// insert the decimal point and strip leading zeros
							int decimalPlaces = Integer.parseInt(operationResultTLV, 16);
							// 9F02 "000000012345" with 5F36 "02" becomes "0000000123.45" and then
							// "123.45". Stripping stops before "0.", so "000000000045" with two
							// places ends as "0.45".
							if (decimalPlaces > 0) {
								decisionResultTLV = decisionResultTLV.substring(0, decisionResultTLV.length()-decimalPlaces)
										+ "." + decisionResultTLV.substring(decisionResultTLV.length()-decimalPlaces);
							}
							while (decisionResultTLV.startsWith("0") && !decisionResultTLV.startsWith("0.")) {
								decisionResultTLV = decisionResultTLV.substring(1);
							}
							Hashtable<String, String> resultData = new Hashtable<String, String>();
							resultData.put("amount", decisionResultTLV);
							resultData.put("currencyCode", customerDataTLV);
							sendRequest(Commands.AMOUNT_INPUT_ACK, (byte)0x00);
							if (!isUsb) {
								listener.onReturnAmount(resultData);
							}
						}
						break;
					case 1:
						sendRequest(Commands.AMOUNT_INPUT_ACK, (byte)0x00);
						if (!isUsb) {
							listener.onCancelAmountInput(true);
						}
						break;
					case 2: sendRequest(Commands.AMOUNT_INPUT_ACK, (byte)0x00); break;
					default: sendRequest(Commands.AMOUNT_INPUT_ACK, (byte)0x0C); break;
					}
				}
				catch (Exception e) {
					sendRequest(Commands.AMOUNT_INPUT_ACK, (byte)0x0C);
				}
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.PAIRING)) {
			String pairingResultTLV = TlvParser.find(tlvList, "DE").value;
			String pairingStatusTLV = TlvParser.find(tlvList, "DF35").value;
			
			try {
				// No ack. DF35 is checked before DE: DF35 0 reports a cancelled passkey, DE 0 is
				// silent, 1 from either gives CMD_NOT_AVAILABLE, and anything else or neither tag
				// gives UNKNOWN.
				if (pairingStatusTLV != null) {
					switch (Integer.parseInt(pairingStatusTLV, 16)) {
					case 0: listener.onReturnPasskey(DeviceController.PasskeyEntryResult.CANCEL, ""); break;
					case 1: listener.onError(DeviceController.Error.CMD_NOT_AVAILABLE); break;
					default: listener.onError(DeviceController.Error.UNKNOWN); break;
					}
				}
				else if (pairingResultTLV != null) {
					switch (Integer.parseInt(pairingResultTLV, 16)) {
					case 0:	break;
					case 1: listener.onError(DeviceController.Error.CMD_NOT_AVAILABLE); break;
					default: listener.onError(DeviceController.Error.UNKNOWN); break;
					}
				}
				else {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			catch (Exception e) {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.PAIRING_PASSKEY)) {
			String statusTLV = TlvParser.find(tlvList, "DF2D").value;
			String entryModeTLV = TlvParser.find(tlvList, "DF56").value;
			String passwordTLV = TlvParser.find(tlvList, "DF35").value;
			
			try {
				// DF35 is checked before DF56: DF35 0 acks and reports a cancelled passkey, 1 acks
				// and reports CMD_NOT_AVAILABLE even over USB, other values are acked with 0x0C.
				if (passwordTLV != null) {
					switch (Integer.parseInt(passwordTLV, 16)) {
					case 0: 
						sendRequest(Commands.PAIRING_PASSKEY_ACK, (byte)0x00);
						if (!isUsb) {
							listener.onReturnPasskey(DeviceController.PasskeyEntryResult.CANCEL, "");
						}
						break;
					case 1: 
						sendRequest(Commands.PAIRING_PASSKEY_ACK, (byte)0x00);
						listener.onError(DeviceController.Error.CMD_NOT_AVAILABLE); 
						break;
					default: sendRequest(Commands.PAIRING_PASSKEY_ACK, (byte)0x0C); break;
					}
				}
				else if (entryModeTLV != null) {
					DeviceController.PasskeyEntryResult entryMode;
					// DF56 gives the entry mode; only mode 0 needs DF2D, whose bytes form the
					// passkey. Other modes pass DF2D through unchanged, or an empty string when it
					// is absent.
					switch (Integer.parseInt(entryModeTLV, 16)) {
					case 0:
						if (statusTLV == null) {
							sendRequest(Commands.PAIRING_PASSKEY_ACK, (byte)0x0C);
							return;
						}
						// each byte becomes its decimal digits
						byte[] statusData = HexUtil.hexToBytes(statusTLV);
						// Bytes 01 02 03 04 become "1234"; a byte of ten or more adds two digits,
						// so 0C gives "12".
						statusTLV = "";
						for (int i = 0; i < statusData.length; i++) {
							statusTLV += statusData[i];
						}
						entryMode = DeviceController.PasskeyEntryResult.ENTERED;
						break;
					case 1: entryMode = DeviceController.PasskeyEntryResult.TIMEOUT; break;
					case 2: entryMode = DeviceController.PasskeyEntryResult.WRONG_LENGTH; break;
					case 3: entryMode = DeviceController.PasskeyEntryResult.CANCEL; break;
					case 4: entryMode = DeviceController.PasskeyEntryResult.BYPASS; break;
					default: sendRequest(Commands.PAIRING_PASSKEY_ACK, (byte)0x0C); return;
					}
					
					if (statusTLV == null) {
						statusTLV = "";
					}
					
					sendRequest(Commands.PAIRING_PASSKEY_ACK, (byte)0x00);
					if (!isUsb) {
						listener.onReturnPasskey(entryMode, statusTLV);
					}
				}
				else {
					sendRequest(Commands.PAIRING_PASSKEY_ACK, (byte)0x0C);
				}
			}
			catch (Exception e) {
				sendRequest(Commands.PAIRING_PASSKEY_ACK, (byte)0x0C);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.COMMAND_STATUS)) {
			String operationTLV = TlvParser.find(tlvList, "DE").value;
			String statusTLV = TlvParser.find(tlvList, "DF59").value;
			
			// DE must be present and DF59 exactly four hex digits, two bytes compared with command
			// constants to find which request the status is about; otherwise UNKNOWN is reported.
			// No ack is sent.
			if (operationTLV != null && statusTLV != null && statusTLV.length() == 4) {
				try {
					byte[] status = HexUtil.hexToBytes(statusTLV);
					
					switch (Integer.parseInt(operationTLV, 16)) {
					// Operation 0: CANCEL_CHECK_CARD gives onCancelCheckCard(true),
					// START_AMOUNT_INPUT gives onCancelAmountInput(true), and PIN_REQUEST or
					// PIN_ENTRY_REQUEST give a CANCEL PIN result with a null table. CVM_REQUEST,
					// DISPLAY_MESSAGE and SET_AMOUNT are silent; any other command gives UNKNOWN.
					case 0:
						if (Arrays.equals(status, Commands.CANCEL_CHECK_CARD)) {
							listener.onCancelCheckCard(true);
							break;
						}
						if (Arrays.equals(status, Commands.CVM_REQUEST)) {
							break;
						}
						if (Arrays.equals(status, Commands.PIN_REQUEST)) {
							listener.onReturnPinEntryResult(DeviceController.PinEntryResult.CANCEL, null);
							break;
						}
						if (Arrays.equals(status, Commands.DISPLAY_MESSAGE)) {
							break;
						}
						if (Arrays.equals(status, Commands.SET_AMOUNT)) {
							break;
						}
						if (Arrays.equals(status, Commands.START_AMOUNT_INPUT)) {
							listener.onCancelAmountInput(true);
							break;
						}
						if (Arrays.equals(status, Commands.PIN_ENTRY_REQUEST)) {
							listener.onReturnPinEntryResult(DeviceController.PinEntryResult.CANCEL, null);
							break;
						}
						listener.onError(DeviceController.Error.UNKNOWN);
						break;
					// Operation 1: the check-card and amount-input cancels report false, the other
					// five known commands give CMD_NOT_AVAILABLE and any other command gives
					// UNKNOWN.
					case 1: 
						if (Arrays.equals(status, Commands.CANCEL_CHECK_CARD)) {
							listener.onCancelCheckCard(false);
							break;
						}
						if (Arrays.equals(status, Commands.CVM_REQUEST)) {
							listener.onError(DeviceController.Error.CMD_NOT_AVAILABLE);
							break;
						}
						if (Arrays.equals(status, Commands.PIN_REQUEST)) {
							listener.onError(DeviceController.Error.CMD_NOT_AVAILABLE);
							break;
						}
						if (Arrays.equals(status, Commands.DISPLAY_MESSAGE)) {
							listener.onError(DeviceController.Error.CMD_NOT_AVAILABLE);
							break;
						}
						if (Arrays.equals(status, Commands.SET_AMOUNT)) {
							listener.onError(DeviceController.Error.CMD_NOT_AVAILABLE);
							break;
						}
						if (Arrays.equals(status, Commands.START_AMOUNT_INPUT)) {
							listener.onCancelAmountInput(false);
							break;
						}
						if (Arrays.equals(status, Commands.PIN_ENTRY_REQUEST)) {
							listener.onError(DeviceController.Error.CMD_NOT_AVAILABLE);
							break;
						}
						listener.onError(DeviceController.Error.UNKNOWN);
						break;
					default:
						listener.onError(DeviceController.Error.UNKNOWN);
						break;
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			else {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.LOAD_TAG)) {
			String tagValue = TlvParser.find(tlvList, "DF2C").value;
			String tagTLV = TlvParser.find(tlvList, "DF2E").value;
			
			if (tagValue == null) {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
			else {
				// Outside key loading the reply goes straight to the listener. During loading,
				// dfLabels, tagIds and responseTable must be set before the first reply arrives.
				if (!isLoadingKeys) {
					listener.onReturnTagResponse(tagValue);
				}
				else {
					// Trace with two labels: the first reply stores tagIds[0], moves tagIndex to 1
					// and sends tag 1; the second stores tagIds[1] and moves tagIndex to 2, so the
					// block below runs. Later replies, to value messages, find tagIndex already at
					// the end and only choose between sendNextValue and completion.
					boolean isTagReply = tagIndex < dfLabels.length;
					if (tagIndex < dfLabels.length) {
						responseTable.put(tagIds[tagIndex], tagValue);
						tagIndex++;
						if (tagIndex < dfLabels.length) {
							sendNextTag();
						}
					}
					
					// After the last tag, a response ending in "9000" moves on to sending
					// pendingValues. Anything else ends loading and hands responseTable to the
					// listener. The put repeats the last store with the same value; value replies
					// are not stored.
					if (tagIndex >= dfLabels.length) {
						if (isTagReply) {
							responseTable.put(tagIds[tagIndex-1], tagValue);
						}
						if (!tagValue.endsWith("9000")) {
							listener.onLoadTagsCompleted(responseTable);
						}
						else {
							sendNextValue();
						}
					}
				}
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.DIAGNOSTIC)) {
			// The full payload is passed on as hex; no ack is sent.
			String diagnoseData = HexUtil.bytesToHex(response.getData());
			listener.onReturnDiagnosticData(diagnoseData);
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.HAS_TAG)) {
			
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.FONT_INFO)) {
			String handleStatusTLV = TlvParser.find(tlvList, "DF1A").value;
			String fontSizeTLV = TlvParser.find(tlvList, "DF1B").value;
			String displayTextWidthCommandStatusTLV = TlvParser.find(tlvList, "DF8222").value;

			// a non-zero value is the index of the next data chunk to send
			if (displayTextWidthCommandStatusTLV != null) {
				// DF8222 is parsed without a radix, as a decimal number: "01" asks for chunk 1. A
				// non-zero value acks and sends that chunk instead of reporting font info; 0 falls
				// through to the font check.
				int status = Integer.parseInt(displayTextWidthCommandStatusTLV);
				if (status != 0) {
					sendRequest(Commands.FONT_INFO_ACK, (byte)0x00);
					sendDataChunk(status);
					return;
				}
			}
			
			// DF1A "00" means the font is not defined and any other value that it is; DF1B is the
			// size in hex. Without both tags the frame is acked with 0x0C.
			if (handleStatusTLV != null && fontSizeTLV != null) {
				boolean isDefined = true;
				isDefined = !handleStatusTLV.equalsIgnoreCase("00");
				
				int fontSize = Integer.parseInt(fontSizeTLV, 16);
				
				sendRequest(Commands.FONT_INFO_ACK, (byte)0x00);
				if (!isUsb) {
					listener.onReturnFontInfo(fontSize, isDefined);
				}
			}
			else {
				sendRequest(Commands.FONT_INFO_ACK, (byte)0x0C);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.PRINT)) {
			String operationResultTLV = TlvParser.find(tlvList, "DF52").value;
			
			// No ack. Only a failing DF52 code 1 to 4 reaches the listener; 0 is silent, other
			// codes and a missing tag give UNKNOWN.
			if (operationResultTLV != null) {
				DeviceController.PrintResult operationResult;
				switch (Integer.parseInt(operationResultTLV, 16))	{
				case 0: operationResult = DeviceController.PrintResult.SUCCESS;break;
				case 1: operationResult = DeviceController.PrintResult.NO_PAPER; break;
				case 2: operationResult = DeviceController.PrintResult.WRONG_CMD; break;
				case 3: operationResult = DeviceController.PrintResult.OVERHEAT; break;
				case 4: operationResult = DeviceController.PrintResult.BUSY; break;
				default: listener.onError(DeviceController.Error.UNKNOWN); return;
				}
				
				if (operationResult != DeviceController.PrintResult.SUCCESS) {
					listener.onReturnPrintResult(operationResult);
				}
			}
			else {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.PRINT_REQUEST)) {
			String operationResultTLV = TlvParser.find(tlvList, "DF52").value;
			
			if (operationResultTLV != null) {
				DeviceController.PrintResult operationResult;
				switch (Integer.parseInt(operationResultTLV, 16))	{
				case 0: operationResult = DeviceController.PrintResult.SUCCESS; break;
				case 1: operationResult = DeviceController.PrintResult.NO_PAPER; break;
				case 2: operationResult = DeviceController.PrintResult.WRONG_CMD; break;
				case 3: operationResult = DeviceController.PrintResult.OVERHEAT; break;
				case 4: operationResult = DeviceController.PrintResult.BUSY; break;
				default:
					sendRequest(Commands.PRINT_REQUEST_ACK, (byte)0x0C);
					return;
				}

				// Known codes are acked first; success then reports onPrintCompleted and failures
				// onReturnPrintResult, both skipped over USB.
				sendRequest(Commands.PRINT_REQUEST_ACK, (byte)0x00);
				if (operationResult != DeviceController.PrintResult.SUCCESS) {
					if (!isUsb) {
						listener.onReturnPrintResult(operationResult);
					}
				}
				else {
					if (!isUsb) {
						listener.onPrintCompleted();
					}
				}
			}
			else {
				sendRequest(Commands.PRINT_REQUEST_ACK, (byte)0x0C);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.UPDATE_IDS_STATUS)) {
			String operationTLV = TlvParser.find(tlvList, "DF35").value;
			
			// No ack. DF35 0 reports a failed update with an empty message, 1 is silent, others
			// give UNKNOWN; a missing DF35 is ignored.
			if (operationTLV != null) {
				try {
					switch (Integer.parseInt(operationTLV, 16)) {
					case 0:	listener.onReturnUpdateResult(false, ""); break;
					case 1: break;
					default: listener.onError(DeviceController.Error.UNKNOWN); break;
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.UPDATE_IDS)) {
			String operationTLV = TlvParser.find(tlvList, "DE").value;
			String operationMessage = TlvParser.find(tlvList, "DF7E").value;
			
			// DE 0 or 1 is acked and reported with the optional DF7E message, empty when absent;
			// other values or a missing DE are acked with 0x0C.
			if (operationTLV != null) {
				try {
					boolean isSuccess = true;
					switch (Integer.parseInt(operationTLV, 16)) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default:
						sendRequest(Commands.UPDATE_IDS_ACK, (byte)0x0C);
						return;
					}
					
					sendRequest(Commands.UPDATE_IDS_ACK, (byte)0x00);
					if (operationMessage == null) {
						operationMessage = "";
					}
					if (!isUsb) {
						listener.onReturnUpdateResult(isSuccess, operationMessage);
					}
				}
				catch (Exception e) {
					sendRequest(Commands.UPDATE_IDS_ACK, (byte)0x0C);
				}
			}
			else {
				sendRequest(Commands.UPDATE_IDS_ACK, (byte)0x0C);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.ITEM_LIST_STATUS)) {
			String operationTLV = TlvParser.find(tlvList, "DF35").value;
			
			// No ack. DF35 0 reports a null item list, 1 is silent and other values give UNKNOWN.
			if (operationTLV != null) {
				try {
					switch (Integer.parseInt(operationTLV, 16)) {
					case 0:	listener.onReturnItems((String[])null); break;
					case 1: break;
					default: listener.onError(DeviceController.Error.UNKNOWN); break;
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
		}
		
		// strings arrive one per response; an empty one ends the list
		else if (Arrays.equals(response.getCommand(), Commands.ITEM_LIST)) {
			String operationTLV = TlvParser.find(tlvList, "DE").value;
			String operationMessage = TlvParser.find(tlvList, "DF7F").value;
			
			if (operationTLV != null) {
				try {
					switch (Integer.parseInt(operationTLV, 16)) {
					// DE 0 and 1 are treated alike. Each non-empty DF7F is appended to
					// collectedStrings; an empty or missing one delivers everything collected so
					// far as an array in arrival order. The list is copied here but not emptied.
					case 0:
					case 1: 
						sendRequest(Commands.ITEM_LIST_ACK, (byte)0x00);
						if (operationMessage == null) {
							operationMessage = "";
						}
						if (operationMessage.equals("")) {
							String[] stringArray = new String[collectedStrings.size()];
							for (int i = 0; i < collectedStrings.size(); i++) {
								stringArray[i] = collectedStrings.get(i);
							}
							if (!isUsb) {
								listener.onReturnItems(stringArray);
							}
						}
						else {
							collectedStrings.add(operationMessage);
						}
						break;
					default: 
						sendRequest(Commands.ITEM_LIST_ACK, (byte)0x0C); 
						break;
					}
				}
				catch (Exception e) {
					sendRequest(Commands.ITEM_LIST_ACK, (byte)0x0C);
				}
			}
			else {
				sendRequest(Commands.ITEM_LIST_ACK, (byte)0x0C);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.PROMPT_LIST_STATUS)) {
			String operationTLV = TlvParser.find(tlvList, "DF35").value;
			
			// Same as ITEM_LIST_STATUS, but a DF35 of 0 reports a null prompt list through
			// onReturnPrompts.
			if (operationTLV != null) {
				try {
					switch (Integer.parseInt(operationTLV, 16)) {
					case 0:	listener.onReturnPrompts((String[])null); break;
					case 1: break;
					default: listener.onError(DeviceController.Error.UNKNOWN); break;
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.PROMPT_LIST)) {
			String operationTLV = TlvParser.find(tlvList, "DE").value;
			String operationMessage = TlvParser.find(tlvList, "DF7F").value;
			
			// Same accumulation as ITEM_LIST, in the same collectedStrings list, but delivered
			// through onReturnPrompts.
			if (operationTLV != null) {
				try {
					switch (Integer.parseInt(operationTLV, 16)) {
					case 0:
					case 1: 					
						sendRequest(Commands.PROMPT_LIST_ACK, (byte)0x00);
						if (operationMessage == null) {
							operationMessage = "";
						}
						if (operationMessage.equals("")) {
							String[] stringArray = new String[collectedStrings.size()];
							for (int i = 0; i < collectedStrings.size(); i++) {
								stringArray[i] = collectedStrings.get(i);
							}
							if (!isUsb) {
								listener.onReturnPrompts(stringArray);
							}
						}
						else {
							collectedStrings.add(operationMessage);
						}
						break;
					default: 
						sendRequest(Commands.PROMPT_LIST_ACK, (byte)0x0C); 
						break;
					}
				}
				catch (Exception e) {
					sendRequest(Commands.PROMPT_LIST_ACK, (byte)0x0C);
				}
			}
			else {
				sendRequest(Commands.PROMPT_LIST_ACK, (byte)0x0C);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.READ_RECORDS)) {
			String operationTLV = TlvParser.find(tlvList, "DE").value;
			
			if (operationTLV != null) {
				try {
					boolean isSuccess = true;
					switch (Integer.parseInt(operationTLV, 16)) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					
					// On success the whole parsed TLV list, DE included, is handed to
					// HexUtil.toRecordItems; failure reports null.
					if (isSuccess) {
						List<RecordItem> tlvList2 = HexUtil.toRecordItems(tlvList);
						listener.onReturnRecords(tlvList2);
					}
					else {
						listener.onReturnRecords((List<RecordItem>)null);
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			else {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.READ_RECORD)) {
			String operationTLV = TlvParser.find(tlvList, "DE").value;
			
			if (operationTLV != null) {
				try {
					boolean isSuccess = true;
					switch (Integer.parseInt(operationTLV, 16)) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					
					// Items are built even for a failure status; only a success with at least one
					// item reports the first item, and everything else reports null.
					List<RecordItem> tlvList2 = HexUtil.toRecordItems(tlvList);
					if (isSuccess && tlvList2.size() > 0) {
						listener.onReturnRecord(tlvList2.get(0));
					}
					else {
						listener.onReturnRecord((RecordItem)null);
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			else {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.READ_STORED_DATA)) {
			String operationTLV = TlvParser.find(tlvList, "DE").value;
			String lastOnlineDataTLV = TlvParser.find(tlvList, "DF824A").value;
			
			if (operationTLV != null) {
				try {
					boolean isSuccess = true;
					switch (Integer.parseInt(operationTLV, 16)) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					// On success DF824A is passed as found, which is null when that tag is absent;
					// failure passes an empty string.
					if (isSuccess) {
						listener.onReturnStoredData(lastOnlineDataTLV);
					}
					else {
						listener.onReturnStoredData("");
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			else {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.HAS_STORED_DATA)) {
			String operationTLV = TlvParser.find(tlvList, "DE").value;
			
			if (operationTLV != null) {
				try {
					boolean isSuccess = true;
					switch (Integer.parseInt(operationTLV, 16)) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					// DE 0 reports true and 1 false; other values, a missing DE or a bad hex value
					// give UNKNOWN, as in the record branches.
					if (isSuccess) {
						listener.onReturnHasStoredData(true);
					}
					else {
						listener.onReturnHasStoredData(false);
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			else {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.READ_RECORD_TABLE)) {
			String operationTLV = TlvParser.find(tlvList, "DE").value;
			
			if (operationTLV != null) {
				try {
					boolean isSuccess = true;
					switch (Integer.parseInt(operationTLV, 16)) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					// On success HexUtil.toRecordTable receives the whole parsed list; failure
					// reports null.
					if (isSuccess) {
						listener.onReturnRecordTable(HexUtil.toRecordTable(tlvList));
					}
					else {
						listener.onReturnRecordTable((Hashtable)null);
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			else {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.READ_RECORD_DATA)) {
			String operationTLV = TlvParser.find(tlvList, "DE").value;
			
			if (operationTLV != null) {
				try {
					boolean isSuccess = true;
					switch (Integer.parseInt(operationTLV, 16)) {
					case 0: isSuccess = true; break;
					case 1: isSuccess = false; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					// On success every TLV except the DE status is rebuilt into one hex string, as
					// in GET_EMV_TAG; a success with no other TLVs reports an empty string rather
					// than an error.
					if (isSuccess) {
						String hex = "";
						for (int i = 0; i < tlvList.size(); i++) {
							Tlv tlv = tlvList.get(i);
							if (!tlv.tag.equalsIgnoreCase("DE")) {
								hex += tlv.tag + tlv.length + tlv.value;
							}
						}
						
						listener.onReturnRecordData(hex);
					}
					else {
						listener.onReturnRecordData("");
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			else {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		// resend the pending message if its second command byte is even
		else if (Arrays.equals(response.getCommand(), Commands.KEEP_ALIVE)) {
			// These resends bypass sendErrorCode and do not touch retryCount. When nothing is
			// pending, or the second command byte is odd, the keep-alive is reported to the
			// listener instead.
			if (pendingMessage != null && pendingMessage.getCommand()[1] % 2 == 0) {
				commLink.send(pendingMessage);
			}
			else {
				listener.onKeepAlive();
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.DEVICE_TEST_TARGET)) {
			String testTargetTLV = TlvParser.find(tlvList, "DF8231").value;
			String testTypeTLV = TlvParser.find(tlvList, "DF8232").value;
			
			// DF8231 codes 0x00 to 0x0C map onto DeviceTestType; DF8232 is passed as is, or empty
			// when absent. No ack is sent, unlike DEVICE_TEST_RESULT.
			if (testTargetTLV != null) {
				try {
					DeviceController.DeviceTestType testTarget = DeviceController.DeviceTestType.TEST_UID;
					switch (Integer.parseInt(testTargetTLV, 16)) {
					case 0x00: testTarget = DeviceController.DeviceTestType.TEST_UID; break;
					case 0x01: testTarget = DeviceController.DeviceTestType.TEST_BUZZER; break;
					case 0x02: testTarget = DeviceController.DeviceTestType.TEST_KEYPAD; break;
					case 0x03: testTarget = DeviceController.DeviceTestType.TEST_LCD; break;
					case 0x04: testTarget = DeviceController.DeviceTestType.TEST_ICC; break;
					case 0x05: testTarget = DeviceController.DeviceTestType.TEST_MAGHEAD; break;
					case 0x06: testTarget = DeviceController.DeviceTestType.TEST_LED; break;
					case 0x07: testTarget = DeviceController.DeviceTestType.TEST_EXTFLASH; break;
					case 0x08: testTarget = DeviceController.DeviceTestType.TEST_NFC; break;
					case 0x09: testTarget = DeviceController.DeviceTestType.TEST_BLUETOOTH; break;
					case 0x0A: testTarget = DeviceController.DeviceTestType.TEST_TAMPER; break;
					case 0x0B: testTarget = DeviceController.DeviceTestType.TEST_SAMCARD; break;
					case 0x0C: testTarget = DeviceController.DeviceTestType.TEST_GPIO; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					
					if (testTypeTLV == null) {
						testTypeTLV = "";
					}
					
					listener.onReturnDeviceTestTarget(testTarget, testTypeTLV);
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
			else {
				listener.onError(DeviceController.Error.UNKNOWN);
			}
		}
		
		else if (Arrays.equals(response.getCommand(), Commands.DEVICE_TEST_RESULT)) {
			String testStatusTLV = TlvParser.find(tlvList, "DF8231").value;
			String testResultTLV = TlvParser.find(tlvList, "DF8233").value;
			String testDataTLV = TlvParser.find(tlvList, "DF8232").value;
			
			// Both DF8231 and DF8233 are required; without either the frame is ignored. The ack is
			// sent only after both codes map, so an unknown code leaves the frame unacked with an
			// UNKNOWN error.
			if (testStatusTLV != null && testResultTLV != null) {
				try {
					DeviceController.DeviceTestType testStatus = DeviceController.DeviceTestType.TEST_UID;
					switch (Integer.parseInt(testStatusTLV, 16)) {
					case 0x00: testStatus = DeviceController.DeviceTestType.TEST_UID; break;
					case 0x01: testStatus = DeviceController.DeviceTestType.TEST_BUZZER; break;
					case 0x02: testStatus = DeviceController.DeviceTestType.TEST_KEYPAD; break;
					case 0x03: testStatus = DeviceController.DeviceTestType.TEST_LCD; break;
					case 0x04: testStatus = DeviceController.DeviceTestType.TEST_ICC; break;
					case 0x05: testStatus = DeviceController.DeviceTestType.TEST_MAGHEAD; break;
					case 0x06: testStatus = DeviceController.DeviceTestType.TEST_LED; break;
					case 0x07: testStatus = DeviceController.DeviceTestType.TEST_EXTFLASH; break;
					case 0x08: testStatus = DeviceController.DeviceTestType.TEST_NFC; break;
					case 0x09: testStatus = DeviceController.DeviceTestType.TEST_BLUETOOTH; break;
					case 0x0A: testStatus = DeviceController.DeviceTestType.TEST_TAMPER; break;
					case 0x0B: testStatus = DeviceController.DeviceTestType.TEST_SAMCARD; break;
					case 0x0C: testStatus = DeviceController.DeviceTestType.TEST_GPIO; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}

					DeviceController.DeviceTestResult testResult = DeviceController.DeviceTestResult.SUCCESS;
					switch (Integer.parseInt(testResultTLV, 16)) {
					case 0x00: testResult = DeviceController.DeviceTestResult.SUCCESS; break;
					case 0x01: testResult = DeviceController.DeviceTestResult.FAIL; break;
					case 0x02: testResult = DeviceController.DeviceTestResult.CANCEL; break;
					case 0x03: testResult = DeviceController.DeviceTestResult.TIMEOUT; break;
					case 0x04: testResult = DeviceController.DeviceTestResult.NOT_DEFINE; break;
					default: listener.onError(DeviceController.Error.UNKNOWN); return;
					}
					
					sendRequest(Commands.DEVICE_TEST_RESULT_ACK, (byte)0x00);
					if (testDataTLV == null) {
						testDataTLV = "";
					}
					if (!isUsb) {
						listener.onReturnDeviceTestResult(testStatus, testResult, testDataTLV);
					}
				}
				catch (Exception e) {
					listener.onError(DeviceController.Error.UNKNOWN);
				}
			}
		}
	}
	
	/**
	 * Closes and drops the link only when it runs in the given mode, so a later connect can build
	 * a new one; a mode mismatch reports INVALID_FUNCTION_IN_CURRENT_MODE and leaves the link
	 * open. Without a link nothing happens.
	 */
	protected static void exitMode(DeviceController.ConnectionMode mode) {
		if (commLink != null) {
			if (mode == commLink.getMode()) {
				if (commLink != null) {
					commLink.close();
					commLink = null;
				}
			}
			else {
				listener.onError(DeviceController.Error.INVALID_FUNCTION_IN_CURRENT_MODE);
			}
		}
	}
	
	/**
	 * Every message sent through here, acks included, becomes pendingMessage before it goes out,
	 * so a following 0x0F status or bad frame resends it while retries remain. retryCount is not
	 * reset here.
	 */
	private static void sendCommand(byte[] command, byte p2, byte[] tlv) {
		pendingMessage = new DeviceMessage(command, (byte)0x00, p2, tlv);
		commLink.send(pendingMessage);
	}
	
	/**
	 * An ack or request with no payload; in handleResponse p2 is 0x00 when the reply was used and
	 * 0x0C when it was rejected.
	 */
	private void sendRequest(byte[] command, byte p2) {
		sendCommand(command, p2, null);
	}
	
	/**
	 * Sends the tag at tagIndex as three TLVs, DF2E tag, DF4F value and DF2B label, each with its
	 * byte count (half its hex length) passed to toLengthHex; "9F1A" has byte count 2. tagIndex is
	 * not advanced here; the LOAD_TAG branch does that when the reply comes. With no link or an
	 * unready listener nothing is sent and the sequence stops.
	 */
	protected static void sendNextTag() {
		if (commLink == null) {
			listener.onError(DeviceController.Error.COMM_LINK_UNINITIALIZED);
			return;
		}
		if (!listener.isReady()) {
			listener.onNotReady();
			return;
		}
		
		String hexTag = dfTags[tagIndex];
		String hexValue = dfValues[tagIndex];
		String hexLabel = dfLabels[tagIndex];
		
		String data = "";
		data += "DF2E" + HexUtil.toLengthHex(hexTag.length()/2) + hexTag;
		data += "DF4F" + HexUtil.toLengthHex(hexValue.length()/2) + hexValue;
		data += "DF2B" + HexUtil.toLengthHex(hexLabel.length()/2) + hexLabel;
		
		retryCount = 0;
		pendingMessage = new DeviceMessage(Commands.LOAD_TAG_DATA, (byte)0x00, (byte)0x00, HexUtil.hexToBytes(data));
		commLink.send(pendingMessage);
	}
	
	/**
	 * Sends the data chunk at dataCountIndex as a DF8222 index TLV and a DF1C data TLV, led by a
	 * DF8223 entry on chunk 0 only. FONT_INFO replies drive it by naming the next chunk index.
	 */
	private static void sendDataChunk(int dataCountIndex) {
		if (commLink == null) {
			listener.onError(DeviceController.Error.COMM_LINK_UNINITIALIZED);
			return;
		}
		if (!listener.isReady()) {
			listener.onNotReady();
			return;
		}
		
		String hex = "";
		if (dataCountIndex == 0x00) {
			String dataCountHex = HexUtil.toHex(Integer.valueOf((int)(Math.ceil(((Object[])null).length / 512.0) - 1)), Integer.class);
			hex += "DF8223" + HexUtil.toLengthHex(dataCountHex.length()/2) + dataCountHex;
		}
		
		String dataIndexHex = HexUtil.toHex(Integer.valueOf(dataCountIndex), Integer.class);
		hex += "DF8222" + HexUtil.toLengthHex(dataIndexHex.length()/2) + dataIndexHex;
		
		// chunks are 512 bytes long
		byte[] dataArray = new byte[Math.min(512, ((Object[])null).length - (dataCountIndex << 9))];
		System.arraycopy(null, dataCountIndex<<9, dataArray, 0, dataArray.length);
		
		String dataHex = HexUtil.toHex(dataArray, byte[].class);
		hex += "DF1C" + HexUtil.toLengthHex(dataHex.length()/2) + dataHex;
		
		// A new chunk starts with a fresh retry count and becomes the message resent on failure.
		retryCount = 0;
		pendingMessage = new DeviceMessage(Commands.DATA_CHUNK, (byte)0x00, (byte)0x00, HexUtil.hexToBytes(hex));
		commLink.send(pendingMessage);
	}
	
	/**
	 * Reports NONE when there is no link; otherwise the link reports its own mode.
	 */
	protected static DeviceController.ConnectionMode getMode() {
		if (commLink != null) {
			return commLink.getMode();
		}
		return DeviceController.ConnectionMode.NONE;
	}
	
	/**
	 * Sends pendingValues[valueIndex] as a single DF2B TLV and advances valueIndex before sending,
	 * so the next LOAD_TAG reply moves to the following value. When the values are null or used
	 * up, loading ends with onLoadTagsCompleted. A missing link or unready listener stops the
	 * sequence without completing it and without advancing valueIndex.
	 */
	private static void sendNextValue() {
		if (pendingValues != null && valueIndex < pendingValues.length) {
			if (commLink == null) {
				listener.onError(DeviceController.Error.COMM_LINK_UNINITIALIZED);
				return;
			}
			if (!listener.isReady()) {
				listener.onNotReady();
				return;
			}

			String hexValue = pendingValues[valueIndex];
			
			String data = "";
			data += "DF2B" + HexUtil.toLengthHex(hexValue.length()/2) + hexValue;
			
			valueIndex++;
			retryCount = 0;
			pendingMessage = new DeviceMessage(Commands.LOAD_TAG_DATA, (byte)0x00, (byte)0x00, HexUtil.hexToBytes(data));
			commLink.send(pendingMessage);
		}
		else {
			listener.onLoadTagsCompleted(responseTable);
		}
	}
	
	/**
	 * Each start method builds its task with this handler and runs it on a new thread, returning
	 * at once; results arrive later through the listener.
	 */
	protected final void startIndexed(int index) {
		new Thread(new IndexedTask(this, index)).start();
	}
	
	/**
	 * Builds the link only when none exists, so a second call is ignored until exitMode clears
	 * commLink. The handler passes itself to CommLink along with the shared listener.
	 */
	protected final void connect(DeviceController.ConnectionMode mode, BluetoothSocket socket, BluetoothGatt gatt,BluetoothGattCharacteristic txCharacteristic, DeviceConfig DeviceConfigValues, boolean isAutoConfigSpecifiedDevice, Object connectionConstraint, Hashtable<String, String> converter, InputStream is, OutputStream os) {
		if (commLink == null) {
			commLink = new CommLink(listener, this, mode, socket, gatt, txCharacteristic, DeviceConfigValues, isAutoConfigSpecifiedDevice, connectionConstraint, converter, is, os);
		}
	}
	
	protected final void startWithText(String text) {
		new Thread(new TextTask(this, text)).start();
	}
	
	protected final void startWithParams(Hashtable<String, Object> params) {
		new Thread(new ParamsTask(this, params)).start();
	}
	
	protected final void startWithFlag(boolean flag) {
		new Thread(new FlagTask(this, flag)).start();
	}
	
	protected final void startWithName(String name) {
		new Thread(new NameTask(this, name)).start();
	}
	
	protected final void startWithValues(Hashtable<String, Object> values) {
		new Thread(new ValuesTask(this, values)).start();
	}
	
	protected final void startWithToggle(boolean toggle) {
		new Thread(new ToggleTask(this, toggle)).start();
	}
	
	/**
	 * A frame needs more than 5 bytes; bytes 3 and 4 give the payload length, big-endian, and one
	 * checksum byte follows the first 5 bytes and the payload. A frame too short or with a bad
	 * checksum leads to sendErrorCode(0x0F).
	 */
	protected final void onDataReceived(byte[] message, boolean isUsb) {
		if (message.length > 5) {
			// Length bytes 0x00 0x03 give 3, so the frame needs 9 bytes, the checksum covers bytes
			// 0 to 7 and is compared with byte 8; bytes after it are not checked here.
			int dataLength = ((message[3] & 0xFF)<<8) | (message[4] & 0xFF);
			if (message.length >= 5 + 1 + dataLength) {
				byte[] crcData = new byte[5+dataLength];
				System.arraycopy(message, 0, crcData, 0, crcData.length);
				
				if (Checksum.calculate(crcData) == message[crcData.length]) {
					DeviceMessage response = new DeviceMessage(message);

					// A keep-alive is the only good frame that leaves pendingMessage in place, so
					// the KEEP_ALIVE branch can still resend the last command. A 0x0F status keeps
					// it for the resend, and a 0x00 frame clears it once its payload parses. Any
					// other good frame clears it here, and sendErrorCode has nothing to resend
					// until something new is sent.
					if (!Arrays.equals(response.getCommand(), Commands.KEEP_ALIVE)
							&& response.getStatus() != 0x00 && response.getStatus() != 0x0F) {
						pendingMessage = null;
					}
					
					// Checked on every good frame, whatever its status. Battery state 1 warns once
					// until a frame with a state other than 1 or 2 clears lowBatteryWarned; state
					// 2 is reported on every frame and leaves the flag alone, so states 1, 2, 1
					// warn LOW only once.
					if (response.getBatteryStatus() == 0x01) {
						if (!lowBatteryWarned) {
							listener.onBatteryLow(DeviceController.BatteryStatus.LOW);
							lowBatteryWarned = true;
						}
					}
					else if (response.getBatteryStatus() == 0x02) {
						listener.onBatteryLow(DeviceController.BatteryStatus.CRITICALLY_LOW);
					}
					else {
						lowBatteryWarned = false;
					}
					
					// Only status 0x00 carries a payload to decode; 0x0B to 0x0D become listener
					// errors and statuses not listed here are ignored.
					if (response.getStatus() == 0x00) {
						handleResponse(response, isUsb);
					}
					else if (response.getStatus() == 0x0F) {
						// Status 0x0F resends pendingMessage with error code 0x00 while retries
						// remain; after two resends it becomes CRC_ERROR.
						sendErrorCode((byte)0x00);
					}
					else if (response.getStatus() == 0x0D) {
						listener.onError(DeviceController.Error.CMD_NOT_SUPPORT);
					}
					else if (response.getStatus() == 0x0C) {
						listener.onError(DeviceController.Error.INPUT_INVALID);
					}
					else if (response.getStatus() == 0x0B) {
						listener.onError(DeviceController.Error.DEVICE_BUSY);
					}
					else {
						response.getStatus();
					}
				}
				else {
					sendErrorCode((byte)0x0F);
				}
			}
			else {
				sendErrorCode((byte)0x0F);
			}
		}
		else {
			sendErrorCode((byte)0x0F);
		}
	}
	
	protected final void startWithCode(String code) {
		new Thread(new CodeTask(this, code)).start();
	}
	
	protected final void startWithTable(Hashtable<String, Object> table) {
		new Thread(new TableTask(this, table)).start();
	}
	
	protected final void startWithNoArgs() {
		new Thread(new NoArgsTask(this)).start();
	}
	
	protected final void startWithLabel(String label) {
		new Thread(new LabelTask(this, label)).start();
	}
	
	protected final void startWithOptions(Hashtable<String, Object> options) {
		new Thread(new OptionsTask(this, options)).start();
	}
	
	protected final void startWithRequest() {
		new Thread(new RequestTask(this)).start();
	}
	
	protected final void startWithConfig(Hashtable<String, Object> config) {
		new Thread(new ConfigTask(this, config)).start();
	}
	
	protected final void startWithPoll() {
		new Thread(new PollTask(this)).start();
	}
	
	protected final void startWithStatus() {
		new Thread(new StatusTask(this)).start();
	}
	
	protected final void startWithData(Hashtable<String, Object> data) {
		new Thread(new DataTask(this, data)).start();
	}
	
	protected final void startWithReset() { 
		new Thread(new ResetTask(this)).start(); 
	}
	
	protected final void startWithUpdate(Hashtable<String, Object> params) { 
		new Thread(new UpdateTask(this, params)).start(); 
	}
	
	protected final void startWithSync() { 
		new Thread(new SyncTask(this)).start(); 
	}
	
	protected final void startWithBatch(Hashtable<Integer, String[]> tables) { 
		new Thread(new BatchTask(this, tables)).start(); 
	}
	
	protected final void startWithScan() { 
		new Thread(new ScanTask(this)).start(); 
	}
	
	protected final void startWithCheck() { 
		new Thread(new CheckTask(this)).start(); 
	}
	
	protected final void startWithClose() { 
		new Thread(new CloseTask(this)).start(); 
	}
	
	protected final void startWithRefresh() { 
		new Thread(new RefreshTask(this)).start(); 
	}
	
	/**
	 * Checks the link and readiness, builds the amount TLV data from transactionData and either
	 * sends it now on a new thread or holds it in pendingCommand. Returns true once the data is
	 * accepted and false after reporting an error. At least one of amount and cashbackAmount must
	 * be present.
	 */
	protected final boolean startTransaction(Hashtable<String, Object> transactionData) {
		if (commLink == null) {
			listener.onError(DeviceController.Error.COMM_LINK_UNINITIALIZED);
			return false;
		}
		if (!listener.isReady()) {
			listener.onNotReady();
			return false;
		}
		
		String data = "";
		try {
			Object amount = transactionData.get("amount");
			Object cashbackAmount = transactionData.get("cashbackAmount");

			if (amount == null && cashbackAmount == null) {
				listener.onError(DeviceController.Error.INPUT_INVALID);
				return false;
			}
			
			// A null result from buildAmountTlv or buildTlv, or any exception while building, is
			// reported as INPUT_INVALID.
			String tt = HexUtil.buildAmountTlv(amount, cashbackAmount, transactionData.get("currencyCode"), transactionData.get("transactionType"));
			if (tt == null) {
				listener.onError(DeviceController.Error.INPUT_INVALID);
				return false;
			}
			
			data += tt;
			// currencyCharacters is optional and appended as a DF32 TLV after the amount data.
			Object currencyCharacters = transactionData.get("currencyCharacters");
			if (currencyCharacters != null) {
				tt = HexUtil.buildTlv(currencyCharacters, "DF32");
				if (tt == null) {
					listener.onError(DeviceController.Error.INPUT_INVALID);
					return false;
				}
				data += tt;
			}
		}
		catch (Exception e) {
			listener.onError(DeviceController.Error.INPUT_INVALID);
			return false;
		}

		// over audio the data waits until the device asks for the amount
		if (isAwaitingOnline || commLink.getMode() != DeviceController.ConnectionMode.AUDIO) {
			// Sent now on a new thread when the link is not audio, or when REQUEST_AMOUNT has
			// already asked for an amount and set isAwaitingOnline.
			new Thread(new TransactionTask(this, data)).start();
		}
		else {
			// Held data replaces any earlier held amount and is sent by the REQUEST_AMOUNT branch.
			pendingCommand = data;
		}
		
		return true;
	}
}
