/*
 * Decodes frames received from a card reader and turns them into listener callbacks and
 * acknowledgement frames, and sends a few follow-up commands itself. onDataReceived checks each
 * frame's length and checksum, tracks low-battery reports and the pending-command state, then
 * passes frames with status 0 to dispatchResponse. dispatchResponse picks a branch by command
 * code, reads TLV tags and, for most device-initiated messages, acknowledges before calling the
 * listener unless the frame is silent. All state is static and shared: the link, the listener, the
 * pending frame currentFrame with its retryCount, and multi-step flows such as key loading, tag
 * configuration, list collection and deferred amounts. Most start methods run a task on a new
 * thread and return at once.
 */
package com.bbpos.controller;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothSocket;

import com.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.bbpos.controller.ControllerCore.ErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * The class holds only static state apart from its constructor, so a second instance rebinds
 * listener for every static method. All sends go through one shared link at a time.
 */
final class ResponseHandler {
	/**
	 * Receives every callback and error report. It is assigned by the constructor and read by
	 * static helpers such as sendStatusByte, sendNextTagSet and sendNextCaEntry.
	 */
	static ControllerCore listener;
	/**
	 * The single link used for every send. It stays null until openLink creates it, and closeMode
	 * sets it back to null. Most senders check it for null first and report
	 * COMM_LINK_UNINITIALIZED.
	 */
	static CommLink commLink;
	/**
	 * currentFrame is the last command sent that may need resending. sendStatusByte copies it on a
	 * retry, STATUS_RESPONSE resends it, and onDataReceived clears it when any other non-silent
	 * frame arrives, unless that frame has status 15. Each code path that assigns it also resets
	 * retryCount to 0.
	 */
	static ApduCommand currentFrame;
	/**
	 * Parallel arrays for the tag configuration flow. Index i of tagDf2eValues, tagDf4fValues and
	 * tagDf2bValues forms request i, and its reply is stored in tagsWithValues under tagIds[i].
	 * tagDf2bValues.length is taken as the number of requests, so the other arrays must be at
	 * least that long.
	 */
	static int[] tagIds;
	static String[] tagDf2eValues;
	static String[] tagDf4fValues;
	static String[] tagDf2bValues;
	/**
	 * Further DF2B payloads that sendNextCaEntry sends one at a time after the tag sets, as long
	 * as each reply ends in 9000. commandIndex points at the next item to send.
	 */
	static String[] configValues;
	/**
	 * Results of the tag flow, keyed by tag id. The map goes to onIntegerMapEvent when a reply
	 * does not end in 9000 or when configValues runs out.
	 */
	static Hashtable<Integer, String> tagsWithValues;
	/**
	 * Shared by the LIST_ITEM and MENU_ITEM branches, which only append to it and copy it out. It
	 * must therefore start empty for each new list, or entries from an earlier list will be
	 * delivered again.
	 */
	static List<String> collectedStrings;
	/**
	 * Key values sent after the matching READY reply for TSK, TKEK and TCMACK. Each one is
	 * converted with ByteUtil.toHex, and a null result is sent as an empty data field.
	 */
	private static Object keyTsk;
	private static Object keyTkek;
	private static Object keyTcmac;
	/**
	 * Counts resends of currentFrame made by sendStatusByte. Two resends are allowed, and further
	 * requests report an error instead. It is reset to 0 only when a new pending frame is
	 * assigned.
	 */
	static int retryCount;
	/**
	 * Position of the next entry in the tag arrays. It advances once per TAG_DATA_RESULT while
	 * configuringTags is true and stops at tagDf2bValues.length.
	 */
	static int tagIndex;
	/**
	 * Index of the next configValues item. sendNextCaEntry increments it before sending, so it
	 * already points past the item that is in flight.
	 */
	static int commandIndex;
	/**
	 * 101 ascending voltages. The DEVICE_INFO branch reports the index of the last entry below the
	 * measured voltage as batteryPercentage, which gives a range of 0 to 100.
	 */
	private static final double[] batteryUsageProfile = new double[] {
			3.397, 3.442, 3.475, 3.500, 3.518, 3.534, 3.546, 3.555, 3.565, 3.573, 3.579, 3.584, 3.588, 3.596,
			3.601, 3.605, 3.609, 3.613, 3.618, 3.621, 3.626, 3.629, 3.634, 3.637, 3.641, 3.644, 3.648, 3.651,
			3.654, 3.657, 3.661, 3.663, 3.665, 3.669, 3.672, 3.675, 3.678, 3.681, 3.684, 3.688, 3.692, 3.695,
			3.698, 3.702, 3.706, 3.710, 3.714, 3.717, 3.721, 3.726, 3.730, 3.734, 3.738, 3.743, 3.748, 3.753,
			3.758, 3.763, 3.768, 3.773, 3.778, 3.784, 3.787, 3.795, 3.801, 3.806, 3.812, 3.819, 3.823, 3.830,
			3.837, 3.843, 3.850, 3.856, 3.862, 3.869, 3.877, 3.884, 3.889, 3.899, 3.907, 3.914, 3.922, 3.932,
			3.940, 3.948, 3.955, 3.966, 3.975, 3.982, 3.993, 4.002, 4.011, 4.022, 4.033, 4.043, 4.054, 4.066,
			4.077, 4.092, 4.110 };
	/**
	 * Read by the DISPLAY_TEXT branch, where the value 010000 suppresses the ENTER_PIN message.
	 * This class itself only reads it.
	 */
	protected static String statusCode = "";
	/**
	 * Read by sendRandomPayload. The two versions listed there turn off large frames on the link
	 * before the echo frame is sent.
	 */
	protected static String firmwareVersion = "";
	private static String reservedText = "";
	private static String reservedData = "";
	private static String reservedInfo = "";
	/**
	 * When true, a DEVICE_INFO reply only triggers onDeviceInfoChecked(true), and the parsed table
	 * is dropped.
	 */
	protected static boolean checkingDeviceInfo = false;
	/**
	 * When true, and no device-info check is running, the device-info table goes to the OTA
	 * controller instead of onReturnDeviceInfo.
	 */
	protected static boolean useOtaController = false;
	/**
	 * Makes the LOW battery callback fire once per low period. It is cleared by any frame that
	 * reports a battery state other than 0x01 or 0x02.
	 */
	protected static boolean lowBatteryReported = false;
	private static boolean reservedFlag = false;
	/**
	 * Chooses the masked-PAN callbacks, onCheckCardPan and onMaskedPan, over the full card-data
	 * callbacks. CHECK_CARD_RESULT clears it when it delivers a result, while CARD_DATA and
	 * CARD_DATA_STATUS read it without clearing it.
	 */
	static boolean awaitingSwipe = false;
	/**
	 * Amount TLV held back by startPayment in audio mode until the device sends READY_FOR_AMOUNT.
	 * An empty string means nothing is queued.
	 */
	static String pendingAmount = "";
	/**
	 * Set when READY_FOR_AMOUNT arrives and no amount is queued. Once it is set, startPayment
	 * sends the amount on a task at once instead of storing it in pendingAmount.
	 */
	static boolean waitingForAmount = false;
	/**
	 * Routes TAG_DATA_RESULT into the tag configuration flow. When it is false, the DF2C value
	 * goes straight to onTagData.
	 */
	static boolean configuringTags = false;

	/**
	 * Replaces the static listener. Any earlier handler's static callbacks now reach this listener
	 * too.
	 */
	protected ResponseHandler(ControllerCore l) {
		listener = l;
	}

	/**
	 * Sends a reply with no data. Replies built here never become currentFrame, so a later resend
	 * request repeats the earlier command rather than this acknowledgement.
	 */
	private void sendFrame(byte[] cmd, byte status) {
		sendFrame(cmd, status, null);
	}

	/**
	 * Builds a frame from the command code, a fixed 0x00 byte, the status byte and optional data,
	 * and hands it to commLink at once. Status 0 accepts the message. Status 12 is the code that
	 * onDataReceived turns into INPUT_INVALID when the device sends it.
	 */
	private static void sendFrame(byte[] cmd, byte status, byte[] data) {
		ApduCommand frame = new ApduCommand(cmd, (byte) 0x00, status, data);
		commLink.send(frame);
	}

	/**
	 * Requests a resend by sending a copy of currentFrame carrying the given status byte. At most
	 * two copies go out per pending frame. After that, each request reports CRC_ERROR for status 0
	 * or 15 and COMM_ERROR otherwise. Example: three corrupt replies in a row give two resends and
	 * then CRC_ERROR. With no pending frame and fewer than two retries, nothing is sent and no
	 * error is reported.
	 */
	private static void sendStatusByte(byte status) {
		if (retryCount < 2) {
			if (currentFrame != null) {
				retryCount++;

				// The status is changed on a copy, so currentFrame keeps its own status for any
				// later resend, including one triggered by STATUS_RESPONSE.
				ApduCommand frame = currentFrame.copy();
				frame.setStatus(status);

				commLink.send(frame);
			}
		} else {
			if (status == 0x00 || status == 0x0F) {
				listener.onError(ErrorCode.CRC_ERROR, "");
			} else {
				listener.onError(ErrorCode.COMM_ERROR, "");
			}
		}
	}

	/**
	 * Handles a frame whose status is 0. The payload is parsed as TLV once, and each branch
	 * matches one command code and reads its tags by name. The silent flag suppresses most
	 * listener callbacks but never acknowledgements. Several branches report errors, or call the
	 * listener directly, even when the frame is silent. Branches whose names end in REPLY do
	 * nothing, so the frame is simply consumed.
	 */
	private void dispatchResponse(ApduCommand responseFrame, boolean silent) {
		// A null list means the payload is not valid TLV. Inside the branches, a null tag value is
		// treated as the tag being absent.
		List<TlvEntry> allEntries = PosListener.parse(ByteUtil.bytesToHex(responseFrame.getData()));
		// The four key-loading replies carry one raw status byte rather than TLV, so they are let
		// through even when parsing fails. Any other payload that cannot be parsed is answered at
		// the end with sendStatusByte(12), which resends the pending command marked with status
		// 12.
		if (allEntries != null || Arrays.equals(responseFrame.getCommand(), CommandCodes.SET_TSK_READY)
				|| Arrays.equals(responseFrame.getCommand(), CommandCodes.SET_TKEK_READY)
				|| Arrays.equals(responseFrame.getCommand(), CommandCodes.SET_TCMACK_READY)
				|| Arrays.equals(responseFrame.getCommand(), CommandCodes.KEY_SETUP_DONE)) {
			// Each tag is read under its own name, but the local variable names do not match the
			// map keys they end up under, so follow the put calls below. A missing tag becomes an
			// empty string.
			if (Arrays.equals(responseFrame.getCommand(), CommandCodes.DEVICE_INFO)) {
				String deviceCapabilitiesStr = PosListener.find(allEntries, "D3").value;
				String supportedLanguagesStr = PosListener.find(allEntries, "D4").value;
				String deviceSupportedStr = PosListener.find(allEntries, "DF25").value;
				String amountModeStr = PosListener.find(allEntries, "DF3A").value;
				String uuidStr = PosListener.find(allEntries, "CD").value;
				String deviceInfoStr = PosListener.find(allEntries, "DF12").value;
				String psamStr = PosListener.find(allEntries, "D5").value;
				String newPsamStr = PosListener.find(allEntries, "D6").value;
				String bluetoothIdStr = PosListener.find(allEntries, "D7").value;
				String bluetoothModeStr = PosListener.find(allEntries, "D8").value;
				String chargingStr = PosListener.find(allEntries, "D9").value;
				String otherModeStr = PosListener.find(allEntries, "DF8239").value;
				String bluetoothIndicatorStr = PosListener.find(allEntries, "DA").value;
				String chargingIndicatorStr = PosListener.find(allEntries, "DB").value;
				String ppiVersionStr = PosListener.find(allEntries, "DF05").value;
				String swiperVersionStr = PosListener.find(allEntries, "DF06").value;
				String emvVersionStr = PosListener.find(allEntries, "DF07").value;
				String brandIdStr = PosListener.find(allEntries, "DF08").value;
				String deviceTypeStr = PosListener.find(allEntries, "DF31").value;
				String coreVersionStr = PosListener.find(allEntries, "DF0F").value;
				String unitIdStr = PosListener.find(allEntries, "DF10").value;
				String emsrDukptStr = PosListener.find(allEntries, "DF11").value;
				String emsrMkskStr = PosListener.find(allEntries, "DF3F").value;
				String trackModeStr = PosListener.find(allEntries, "DF40").value;
				String ksnCustomSettingVersionStr = PosListener.find(allEntries, "DF5E").value;
				String appCustomSettingVersionStr = PosListener.find(allEntries, "DF5D").value;
				String deviceCapabilities = deviceCapabilitiesStr == null ? "" : deviceCapabilitiesStr;
				// Tags wrapped in new String hold text as hex bytes and are decoded with the
				// platform default charset; for example, 312E3030 becomes 1.00. The remaining tags
				// are passed on as hex.
				String supportedLanguages = supportedLanguagesStr == null ? "" : new String(ByteUtil.hexToBytes(supportedLanguagesStr));
				String deviceSupported = deviceSupportedStr == null ? "" : deviceSupportedStr;
				// DF40 holds one byte per magnetic track, and 01 means supported. Example: 010001
				// gives true, false and true for tracks 1, 2 and 3. A value shorter than six hex
				// digits throws, and that exception is not caught in this branch.
				String isSupportedTrack1 = trackModeStr == null ? "" : (trackModeStr.substring(0, 2).equals("01") + "");
				String isSupportedTrack2 = trackModeStr == null ? "" : (trackModeStr.substring(2, 4).equals("01") + "");
				String isSupportedTrack3 = trackModeStr == null ? "" : (trackModeStr.substring(4, 6).equals("01") + "");
				String isSupportedNfc = emsrMkskStr == null ? "" : (emsrMkskStr.substring(0, 2).equals("01") + "");
				String batteryPercentage = "";
				String bootloaderVersion = newPsamStr == null ? "" : new String(ByteUtil.hexToBytes(newPsamStr));
				String appFirmwareVersion = bluetoothIdStr == null ? "" : new String(ByteUtil.hexToBytes(bluetoothIdStr));
				// USB connection is read from DB and charging from DA. Only the first byte is
				// checked, and 01 means true.
				String isUsbConnected = chargingIndicatorStr == null ? "" : (chargingIndicatorStr.substring(0, 2).equals("01") + "");
				String isCharging = bluetoothIndicatorStr == null ? "" : (bluetoothIndicatorStr.substring(0, 2).equals("01") + "");
				String otherMode = otherModeStr == null ? "" : new String(ByteUtil.hexToBytes(otherModeStr));
				String batteryVoltage = "";
				// Unless DF8239 is present, D9 holds a raw hex reading that is scaled to volts as
				// round(raw / 47 * 69 / 5 * 3 / 4.096) / 1000. Example: D9 = 4335, which is 17205,
				// gives about 3699.96, rounded to 3700 and then 3.7. If DF8239 is present, its
				// decoded text is used as the voltage as it stands.
				if (otherMode.equals("")) {
					batteryVoltage = chargingStr == null ? "" : ((double) Math.round(Integer.parseInt(chargingStr, 16) / 47D * 69D / 5D * 3D / 4.096D) / 1000D) + "";
				} else {
					batteryVoltage = otherMode;
				}
				String deviceInfo = deviceInfoStr == null ? "" : new String(ByteUtil.hexToBytes(deviceInfoStr));
				String ppiVersion = ppiVersionStr == null ? "" : ppiVersionStr;
				String trackKsn = emvVersionStr == null ? "" : emvVersionStr;
				String emvKsn = swiperVersionStr == null ? "" : swiperVersionStr;
				String deviceType = deviceTypeStr == null ? "" : deviceTypeStr;
				String uid = bluetoothModeStr == null ? "" : bluetoothModeStr;
				String ksnCustomSettingVersion = ksnCustomSettingVersionStr == null ? "" : new String(ByteUtil.hexToBytes(ksnCustomSettingVersionStr));
				String appCustomSettingVersion = appCustomSettingVersionStr == null ? "" : new String(ByteUtil.hexToBytes(appCustomSettingVersionStr));
				String coprocessorVersion = unitIdStr == null ? "" : new String(ByteUtil.hexToBytes(unitIdStr));
				String coprocessorBootloaderVersion = coreVersionStr == null ? "" : new String(ByteUtil.hexToBytes(coreVersionStr));

				// Example: 3.7 V is above 3.698 at index 42 but not above 3.702 at index 43, so
				// the percentage is 42. Any voltage at or below 3.442 reports 0, and anything
				// above 4.110 reports 100.
				if (!batteryVoltage.equals("")) {
					double voltage = Double.parseDouble(batteryVoltage);
					int currentIndex = 0, smallestIndex = 0;
					// the index of the last profile voltage below the measured one is the percentage
					while (currentIndex < batteryUsageProfile.length && voltage > batteryUsageProfile[currentIndex]) {
						smallestIndex = currentIndex;
						currentIndex++;
					}
					batteryPercentage = String.valueOf(smallestIndex);
				}

				// productID and productId both carry the D3 value, so callers reading either
				// spelling get the same string.
				Hashtable<String, String> deviceInfoData = new Hashtable<String, String>();
				deviceInfoData.put("productID", deviceCapabilities);
				deviceInfoData.put("productId", deviceCapabilities);
				deviceInfoData.put("formatID", supportedLanguages);
				deviceInfoData.put("vendorID", deviceSupported);
				deviceInfoData.put("isSupportedTrack1", isSupportedTrack1);
				deviceInfoData.put("isSupportedTrack2", isSupportedTrack2);
				deviceInfoData.put("isSupportedTrack3", isSupportedTrack3);
				deviceInfoData.put("isSupportedNfc", isSupportedNfc);
				deviceInfoData.put("batteryPercentage", batteryPercentage);
				deviceInfoData.put("bootloaderVersion", bootloaderVersion);
				deviceInfoData.put("firmwareVersion", appFirmwareVersion);
				deviceInfoData.put("isUsbConnected", isUsbConnected);
				deviceInfoData.put("isCharging", isCharging);
				deviceInfoData.put("batteryLevel", batteryVoltage);
				deviceInfoData.put("hardwareVersion", deviceInfo);
				deviceInfoData.put("pinKsn", ppiVersion);
				deviceInfoData.put("trackKsn", trackKsn);
				deviceInfoData.put("emvKsn", emvKsn);
				deviceInfoData.put("csn", deviceType);
				deviceInfoData.put("uid", uid);
				deviceInfoData.put("terminalSettingVersion", ksnCustomSettingVersion);
				deviceInfoData.put("deviceSettingVersion", appCustomSettingVersion);
				deviceInfoData.put("coprocessorVersion", coprocessorVersion);
				deviceInfoData.put("coprocessorBootloaderVersion", coprocessorBootloaderVersion);

				// During a device-info check the table is discarded and only a fixed true is
				// reported. Otherwise the table goes to exactly one consumer.
				if (checkingDeviceInfo) {
					listener.onDeviceInfoChecked(true);
				} else {
					if (useOtaController) {
						try {
							// getInstance is called with two nulls. Catching Throwable also turns
							// errors, not only exceptions, into an UNKNOWN error report.
							BBDeviceOTAController.getInstance(null, null).internalFunction2(deviceInfoData);
						} catch (Throwable t) {
							listener.onError(ErrorCode.UNKNOWN, "");
						}
					} else { // default
						listener.onReturnDeviceInfo(deviceInfoData);
					}
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.NOTICE)) {
				// The acknowledgement is sent whether or not the frame is silent; only the
				// onNotice callback depends on silent.
				sendFrame(CommandCodes.NOTICE_ACK, (byte) 0);

				if (!silent) {
					listener.onNotice();
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.DISPLAY_TEXT)) {
				ControllerCore.DeviceInfoCallback message;
				try {
					// DF0D is parsed as hex. A missing tag or a non-hex value throws and is
					// acknowledged with 12. Codes 0x10 and 0x24 both map to REMOVE_CARD, 0x1A and
					// 0x28 both map to MULTIPLE_CARDS_DETECTED, and 0x1C to 0x1E fall to the
					// default.
					switch (Integer.parseInt(PosListener.find(allEntries, "DF0D").value, 16)) {
					case 0x01:
						message = ControllerCore.DeviceInfoCallback.AMOUNT;
						break;
					case 0x02:
						message = ControllerCore.DeviceInfoCallback.AMOUNT_OK_OR_NOT;
						break;
					case 0x03:
						message = ControllerCore.DeviceInfoCallback.APPROVED;
						break;
					case 0x04:
						message = ControllerCore.DeviceInfoCallback.CALL_YOUR_BANK;
						break;
					case 0x05:
						message = ControllerCore.DeviceInfoCallback.CANCEL_OR_ENTER;
						break;
					case 0x06:
						message = ControllerCore.DeviceInfoCallback.CARD_ERROR;
						break;
					case 0x07:
						message = ControllerCore.DeviceInfoCallback.DECLINED;
						break;
					case 0x08:
						// Code 0x08 is accepted and acknowledged, but no message reaches the
						// listener.
						sendFrame(CommandCodes.DISPLAY_TEXT_ACK, (byte) 0);
						return;
					case 0x09:
						// While statusCode is 010000, the ENTER_PIN prompt is acknowledged without
						// being shown to the listener.
						if (statusCode.equals("010000")) {
							sendFrame(CommandCodes.DISPLAY_TEXT_ACK, (byte) 0);
							return;
						}
						message = ControllerCore.DeviceInfoCallback.ENTER_PIN;
						break;
					case 0x0A:
						message = ControllerCore.DeviceInfoCallback.INCORRECT_PIN;
						break;
					case 0x0B:
						message = ControllerCore.DeviceInfoCallback.INSERT_CARD;
						break;
					case 0x0C:
						message = ControllerCore.DeviceInfoCallback.NOT_ACCEPTED;
						break;
					case 0x0D:
						message = ControllerCore.DeviceInfoCallback.PIN_OK;
						break;
					case 0x0E:
						message = ControllerCore.DeviceInfoCallback.PLEASE_WAIT;
						break;
					case 0x0F:
						message = ControllerCore.DeviceInfoCallback.PROCESSING_ERROR;
						break;
					case 0x10:
						message = ControllerCore.DeviceInfoCallback.REMOVE_CARD;
						break;
					case 0x11:
						message = ControllerCore.DeviceInfoCallback.USE_CHIP_READER;
						break;
					case 0x12:
						message = ControllerCore.DeviceInfoCallback.USE_MAG_STRIPE;
						break;
					case 0x13:
						message = ControllerCore.DeviceInfoCallback.TRY_AGAIN;
						break;
					case 0x14:
						message = ControllerCore.DeviceInfoCallback.REFER_TO_YOUR_PAYMENT_DEVICE;
						break;
					case 0x15:
						message = ControllerCore.DeviceInfoCallback.TRANSACTION_TERMINATED;
						break;
					case 0x16:
						message = ControllerCore.DeviceInfoCallback.TRY_ANOTHER_INTERFACE;
						break;
					case 0x17:
						message = ControllerCore.DeviceInfoCallback.ONLINE_REQUIRED;
						break;
					case 0x18:
						message = ControllerCore.DeviceInfoCallback.PROCESSING;
						break;
					case 0x19:
						message = ControllerCore.DeviceInfoCallback.WELCOME;
						break;
					case 0x1A:
						message = ControllerCore.DeviceInfoCallback.MULTIPLE_CARDS_DETECTED;
						break;
					case 0x1B:
						message = ControllerCore.DeviceInfoCallback.CAPK_LOADING_FAILED;
						break;
					case 0x1F:
						message = ControllerCore.DeviceInfoCallback.LAST_PIN_TRY;
						break;
					case 0x20:
						message = ControllerCore.DeviceInfoCallback.INSERT_OR_TAP_CARD;
						break;
					case 0x21:
						message = ControllerCore.DeviceInfoCallback.SELECT_ACCOUNT;
						break;
					case 0x22:
						message = ControllerCore.DeviceInfoCallback.APPROVED_PLEASE_SIGN;
						break;
					case 0x23:
						message = ControllerCore.DeviceInfoCallback.TAP_CARD_AGAIN;
						break;
					case 0x24:
						message = ControllerCore.DeviceInfoCallback.REMOVE_CARD;
						break;
					case 0x25:
						message = ControllerCore.DeviceInfoCallback.AUTHORISING;
						break;
					case 0x26:
						message = ControllerCore.DeviceInfoCallback.INSERT_OR_SWIPE_CARD_OR_TAP_ANOTHER_CARD;
						break;
					case 0x27:
						message = ControllerCore.DeviceInfoCallback.INSERT_OR_SWIPE_CARD;
						break;
					case 0x28:
						message = ControllerCore.DeviceInfoCallback.MULTIPLE_CARDS_DETECTED;
						break;
					default:
						// Unknown codes are refused with status 12 and produce no callback.
						sendFrame(CommandCodes.DISPLAY_TEXT_ACK, (byte) 12);
						return;
					}
					sendFrame(CommandCodes.DISPLAY_TEXT_ACK, (byte) 0);

					if (!silent) {
						listener.onDisplayMessage(message);
					}
				} catch (Exception e) {
					sendFrame(CommandCodes.DISPLAY_TEXT_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.REMAINING_TIME)) {
				int remainingSec = 0;
				try {
					// DF8226 is a hex count of seconds, so 3C reports 60. A missing or non-hex tag
					// is acknowledged with 12 and produces no callback.
					remainingSec = Integer.parseInt(PosListener.find(allEntries, "DF8226").value, 16);

					sendFrame(CommandCodes.REMAINING_TIME_ACK, (byte) 0);

					if (!silent) {
						listener.onRemainingSeconds(remainingSec);
					}
				} catch (Exception e) {
					sendFrame(CommandCodes.REMAINING_TIME_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.CHECK_CARD_STATUS)) {
				// This branch sends no acknowledgement, and its callbacks ignore silent. DF35
				// takes precedence over DF0E. A DF35 of 00 passes true to onCancelCardResult and
				// 01 passes false. The DF0E codes 01 to 04 map to swipe, insert, swipe-or-insert
				// and tap.
				String getCardNoStr = PosListener.find(allEntries, "DF35").value;
				String checkCardModeStr = PosListener.find(allEntries, "DF0E").value;
				if (getCardNoStr != null) {
					try {
						boolean waitCardAfterSwipe = false;
						switch (Integer.parseInt(getCardNoStr, 16)) {
						case 0x00:
							waitCardAfterSwipe = true;
							break;
						case 0x01:
							waitCardAfterSwipe = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						listener.onCancelCardResult(waitCardAfterSwipe);
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else if (checkCardModeStr != null) {
					try {
						ControllerCore.CheckCardMode checkCardMode;
						switch (Integer.parseInt(checkCardModeStr, 16)) {
						case 0x01:
							checkCardMode = ControllerCore.CheckCardMode.SWIPE;
							break;
						case 0x02:
							checkCardMode = ControllerCore.CheckCardMode.INSERT;
							break;
						case 0x03:
							checkCardMode = ControllerCore.CheckCardMode.SWIPE_OR_INSERT;
							break;
						case 0x04:
							checkCardMode = ControllerCore.CheckCardMode.TAP;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						listener.onCheckCardMode(checkCardMode);
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.CHECK_CARD_RESULT)) {
				// All tags are read up front, and which ones matter depends on the branch. DF35
				// carries a cancel outcome and wins over DF50, the card source. If neither is
				// present, the frame is acknowledged with 12.
				String waitCardAfterSwipeStr = PosListener.find(allEntries, "DF35").value;
				String errorStr = PosListener.find(allEntries, "DE").value;
				String cardDataSourceStr = PosListener.find(allEntries, "DF50").value;
				String uidStr = PosListener.find(allEntries, "CD").value;
				String encMaskedPanStr = PosListener.find(allEntries, "C4").value;
				String encPanStr = PosListener.find(allEntries, "DF03").value;
				String cardHolderNameStr = PosListener.find(allEntries, "5F20").value;
				String serviceCodeStr = PosListener.find(allEntries, "5F30").value;
				String cardExpiryDateStr = PosListener.find(allEntries, "5F24").value;
				String track1LengthStr = PosListener.find(allEntries, "D0").value;
				String track2LengthStr = PosListener.find(allEntries, "D1").value;
				String track3LengthStr = PosListener.find(allEntries, "D2").value;
				String encTrack1Str = PosListener.find(allEntries, "DF00").value;
				String encTrack2Str = PosListener.find(allEntries, "DF01").value;
				String randomNumberStr = PosListener.find(allEntries, "CA").value;
				String partialTrackStr = PosListener.find(allEntries, "DF41").value;
				String ksnStr = PosListener.find(allEntries, "DF07").value;
				String messageStr = PosListener.find(allEntries, "DF822D").value;
				String nfcCardUidStr = PosListener.find(allEntries, "DF821D").value;
				if (waitCardAfterSwipeStr != null) {
					try {
						boolean waitCardAfterSwipe = false;
						switch (Integer.parseInt(waitCardAfterSwipeStr, 16)) {
						case 0x00:
							waitCardAfterSwipe = true;
							break;
						case 0x01:
							waitCardAfterSwipe = false;
							break;
						default:
							sendFrame(CommandCodes.CHECK_CARD_RESULT_ACK, (byte) 12);
							return;
						}
						// The acknowledgement carries DE0100, a DE tag of length 1 with value 00,
						// instead of an empty data field.
						sendFrame(CommandCodes.CHECK_CARD_RESULT_ACK, (byte) 0, ByteUtil.hexToBytes("DE0100"));

						if (!silent) {
							listener.onCancelCardResult(waitCardAfterSwipe);
						}
					} catch (Exception e) {
						sendFrame(CommandCodes.CHECK_CARD_RESULT_ACK, (byte) 12);
					}
				} else if (cardDataSourceStr != null) {
					try {
						ControllerCore.StringResultCallback tag;
						Hashtable<String, String> cardData = null;

						// DF50 chooses the result type. 02 (magnetic stripe) and 03 (contactless)
						// build a card-data table, while the other known codes report a bare
						// result with a null table. Unknown codes are acknowledged with 12.
						switch (Integer.parseInt(cardDataSourceStr, 16)) {
						case 0x00:
							tag = ControllerCore.StringResultCallback.NO_CARD;
							break;
						case 0x01:
							tag = ControllerCore.StringResultCallback.ICC;
							break;
						case 0xFF:
							tag = ControllerCore.StringResultCallback.NOT_ICC;
							break;
						case 0xFE:
							tag = ControllerCore.StringResultCallback.BAD_SWIPE;
							break;
						case 0xFC:
							tag = ControllerCore.StringResultCallback.MAG_HEAD_FAIL;
							break;
						case 0x02: { // MCR
							tag = ControllerCore.StringResultCallback.MCR;

							// When DF41 is present, the parsed track data supplies the table.
							// Otherwise the table is assembled from the individual tags in the
							// branch below.
							if (partialTrackStr != null) {
								TrackDataParser cardSwipeParser = new TrackDataParser(ByteUtil.hexToBytes(partialTrackStr));
								// A checksum failure in the track data is still acknowledged with
								// 0, so the device does not resend it, and the listener receives
								// CRC_ERROR instead of a result.
								if (cardSwipeParser.crcError) {
									sendFrame(CommandCodes.CHECK_CARD_RESULT_ACK, (byte) 0);

									listener.onError(ErrorCode.CRC_ERROR, "");
									return;
								} else {
									cardData = cardSwipeParser.toHashtable();

									// Format 61 needs DF03 and 5F30 to fill in maskedPAN and the
									// first three digits of the service code. Without them the
									// frame is acknowledged with 0 and dropped with no callback.
									if (cardData.get("formatID").equals("61")) {
										if (encPanStr != null && serviceCodeStr != null) {
											cardData.put("maskedPAN", new String(ByteUtil.hexToBytes(encPanStr)));
											cardData.put("serviceCode", serviceCodeStr.substring(0, 3));
										} else {
											sendFrame(CommandCodes.CHECK_CARD_RESULT_ACK, (byte) 0);
											return;
										}
									}
								}
							} else {
								// C4 is uppercased, each F becomes X, and trailing X characters
								// are removed. Example: 476173FFFFFF0010 becomes 476173XXXXXX0010,
								// and 4761730010FF becomes 4761730010.
								String maskedPANStr = encMaskedPanStr == null ? "" : encMaskedPanStr.toUpperCase(Locale.ENGLISH).replaceAll("F", "X");
								while (maskedPANStr.endsWith("X")) {
									maskedPANStr = maskedPANStr.substring(0, maskedPANStr.length() - 1);
								}
								String panStr = encPanStr == null ? "" : encPanStr;
								String cardExpiryDate = cardExpiryDateStr == null ? "" : cardExpiryDateStr;
								String cardHolderName = cardHolderNameStr == null ? "" : cardHolderNameStr;
								String ksn = ksnStr == null ? "" : ksnStr;
								String serviceCode = serviceCodeStr == null ? "" : serviceCodeStr;
								// D0, D1 and D2 each start with a one-byte hex length followed by
								// the encrypted track. Example: a D1 value starting with 2A gives
								// track2Length 42, and the rest of the string becomes encTrack2.
								String track1Length = track1LengthStr == null ? "" : (Integer.parseInt(track1LengthStr.substring(0, 2), 16) + "");
								String track2Length = track2LengthStr == null ? "" : (Integer.parseInt(track2LengthStr.substring(0, 2), 16) + "");
								String track3Length = track3LengthStr == null ? "" : (Integer.parseInt(track3LengthStr.substring(0, 2), 16) + "");
								String encTrack1 = track1LengthStr == null ? "" : track1LengthStr.substring(2);
								String encTrack2 = track2LengthStr == null ? "" : track2LengthStr.substring(2);
								String encTrack3 = track3LengthStr == null ? "" : track3LengthStr.substring(2);
								String trackEncodingBytes = uidStr == null ? "" : uidStr;
								String trackEncoding = "";
								// Bit 3 of the second byte of the CD tag chooses the encoding.
								// Example: CD = 0008 gives BCD, and CD = 0000 gives ASCII. Without
								// CD, trackEncoding stays empty.
								if (!trackEncodingBytes.equals("")) {
									boolean isBCD = true;
									if ((ByteUtil.hexToBytes(trackEncodingBytes)[1] >> 3 & 0x01) == 0) {
										isBCD = false;
									}
									trackEncoding = (isBCD ? "BCD" : "ASCII");
								}
								String randomNumber = randomNumberStr == null ? "" : randomNumberStr;

								cardData = new Hashtable<String, String>();
								cardData.put("formatID", "");
								cardData.put("maskedPAN", maskedPANStr);
								cardData.put("PAN", panStr);
								cardData.put("expiryDate", cardExpiryDate);
								cardData.put("cardholderName", cardHolderName);
								cardData.put("ksn", ksn);
								cardData.put("serviceCode", serviceCode);
								cardData.put("track1Length", track1Length);
								cardData.put("track2Length", track2Length);
								cardData.put("track3Length", track3Length);
								cardData.put("encTracks", "");
								cardData.put("encTrack1", encTrack1);
								cardData.put("encTrack2", encTrack2);
								cardData.put("encTrack3", encTrack3);
								cardData.put("partialTrack", "");
								cardData.put("track1Status", "");
								cardData.put("track2Status", "");
								cardData.put("track3Status", "");
								cardData.put("productType", "");


								cardData.put("trackEncoding", trackEncoding);

								cardData.put("finalMessage", "");
								cardData.put("randomNumber", randomNumber);
								cardData.put("encWorkingKey", "");
							}
							break;
						}
						case 0x03: // NFC found cards
							// A contactless result carries only the card UID from DF821D.
							// Hashtable rejects null values, so a missing DF821D throws and is
							// acknowledged with 12.
							tag = ControllerCore.StringResultCallback.TAP_CARD_DETECTED;

							cardData = new Hashtable<String, String>();
							cardData.put("nfcCardUid", nfcCardUidStr);
							break;
						case 0xFA:
							// DF822D holds an error message. The frame is acknowledged as
							// received, and the message goes to the listener as INPUT_INVALID
							// rather than as a card result.
							String message = ByteUtil.decodeMessage(messageStr);

							sendFrame(CommandCodes.CHECK_CARD_RESULT_ACK, (byte) 0);

							listener.onError(ErrorCode.INPUT_INVALID, message);
							return;
						case 0xF9:
							tag = ControllerCore.StringResultCallback.KEY_ERROR;
							break;
						default:
							sendFrame(CommandCodes.CHECK_CARD_RESULT_ACK, (byte) 12);
							return;
						}
						// Every result that reaches this point is acknowledged with 0 before any
						// callback.
						sendFrame(CommandCodes.CHECK_CARD_RESULT_ACK, (byte) 0);

						// A pending masked-PAN request consumes the first result. For a
						// magnetic-stripe read it passes PAN when non-empty and maskedPAN
						// otherwise; for any other source it passes an empty string.
						if (awaitingSwipe) {
							awaitingSwipe = false;

							String maskedPAN = "";
							if (tag == ControllerCore.StringResultCallback.MCR) {
								String PAN = (String) cardData.get("PAN");
								String maskedPANData = (String) cardData.get("maskedPAN");
								if (PAN == null || PAN.equals("")) {
									maskedPAN = (maskedPANData == null || maskedPANData.equals("") ? "" : maskedPANData);
								} else {
									maskedPAN = PAN;
								}
							}
							if (!silent) {
								listener.onCheckCardPan(tag, maskedPAN);
							}
						} else if (!silent) {
							listener.onCheckCardResult(tag, cardData);
						}
					} catch (Exception e) {
						sendFrame(CommandCodes.CHECK_CARD_RESULT_ACK, (byte) 12);
					}
				} else {
					sendFrame(CommandCodes.CHECK_CARD_RESULT_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.CHECK_CARD_MODE)) {
				// Unlike CHECK_CARD_STATUS, this branch acknowledges, and it respects silent. The
				// DF0E codes 01 to 04 have the same meaning as there.
				String checkCardModeStr = PosListener.find(allEntries, "DF0E").value;

				if (checkCardModeStr != null) {
					try {
						ControllerCore.CheckCardMode checkCardMode;
						switch (Integer.parseInt(checkCardModeStr, 16)) {
						case 0x01:
							checkCardMode = ControllerCore.CheckCardMode.SWIPE;
							break;
						case 0x02:
							checkCardMode = ControllerCore.CheckCardMode.INSERT;
							break;
						case 0x03:
							checkCardMode = ControllerCore.CheckCardMode.SWIPE_OR_INSERT;
							break;
						case 0x04:
							checkCardMode = ControllerCore.CheckCardMode.TAP;
							break;
						default:
							sendFrame(CommandCodes.CHECK_CARD_MODE_ACK, (byte) 12);
							return;
						}

						sendFrame(CommandCodes.CHECK_CARD_MODE_ACK, (byte) 0);

						if (!silent) {
							listener.onCheckCardMode(checkCardMode);
						}
					} catch (Exception e) {
						sendFrame(CommandCodes.CHECK_CARD_MODE_ACK, (byte) 12);
					}
				} else {
					sendFrame(CommandCodes.CHECK_CARD_MODE_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.CANCEL_PIN_STATUS)) {
				// No acknowledgement is sent. DF35 takes precedence over DE. A DF35 of 00 reports
				// a PIN-entry cancel with an empty table, and 01 does nothing. With DE, 01 reports
				// CMD_NOT_AVAILABLE, and 00 reports the PIN source unless the frame is silent.
				String cancelWhatStr = PosListener.find(allEntries, "DF35").value;
				String cancelDeviceStr = PosListener.find(allEntries, "DE").value;
				String cardUidStr = PosListener.find(allEntries, "DF8205").value;
				if (cancelWhatStr != null) {
					try {
						boolean cancelCardReader = false;
						switch (Integer.parseInt(cancelWhatStr, 16)) {
						case 0x00:
							cancelCardReader = true;
							break;
						case 0x01:
							cancelCardReader = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						if (cancelCardReader) {
							Hashtable<String, String> cardData = new Hashtable<String, String>();

							listener.onPinEntryResult(ControllerCore.HashtableCallback.CANCEL, cardData);
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else if (cancelDeviceStr != null) {
					try {
						boolean cancelCardReader = false;
						switch (Integer.parseInt(cancelDeviceStr, 16)) {
						case 0x00:
							cancelCardReader = true;
							break;
						case 0x01:
							cancelCardReader = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						if (!cancelCardReader) {
							listener.onError(ErrorCode.CMD_NOT_AVAILABLE, "");
						} else if (!silent) {
							ControllerCore.ResponseCallback responseCallback = ControllerCore.ResponseCallback.KEYPAD;
							// A DF8205 of 00 means phone entry, and any other value or a missing
							// tag means keypad. In PIN_SOURCE a missing tag defaults to phone
							// instead.
							if (cardUidStr != null) {
								switch (Integer.parseInt(cardUidStr, 16)) {
								case 0x00:
									responseCallback = ControllerCore.ResponseCallback.PHONE;
									break;
								default:
									responseCallback = ControllerCore.ResponseCallback.KEYPAD;
									break;
								}
							}
							listener.onPinEntrySource(responseCallback);
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.PIN_ENTRY_RESULT)) {
				// DF51 codes 00 to 06 select the outcome. Every accepted code fills the same four
				// keys, using empty strings for missing tags, so the listener can read epb, ksn,
				// randomNumber and encWorkingKey without null checks. Unknown codes and a missing
				// DF51 are acknowledged with 12.
				String walletResultStr = PosListener.find(allEntries, "DF51").value;
				String epbStr = PosListener.find(allEntries, "CE").value;
				String ksnStr = PosListener.find(allEntries, "DF05").value;
				String randomNumberStr = PosListener.find(allEntries, "CA").value;
				String encWorkingKeyStr = PosListener.find(allEntries, "DF5C").value;

				if (walletResultStr != null) {
					ControllerCore.HashtableCallback reason;
					String pinBlock, ksn, encWorkingKey, randomNumber;

					try {
						switch (Integer.parseInt(walletResultStr, 16)) {
						case 0x00:
							reason = ControllerCore.HashtableCallback.ENTERED;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						case 0x01:
							reason = ControllerCore.HashtableCallback.CANCEL;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						case 0x02:
							reason = ControllerCore.HashtableCallback.TIMEOUT;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						case 0x03:
							reason = ControllerCore.HashtableCallback.KEY_ERROR;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						case 0x04:
							reason = ControllerCore.HashtableCallback.BYPASS;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						case 0x05:
							reason = ControllerCore.HashtableCallback.WRONG_PIN_LENGTH;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						case 0x06:
							reason = ControllerCore.HashtableCallback.INCORRECT_PIN;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						default:
							sendFrame(CommandCodes.PIN_ENTRY_RESULT_ACK, (byte) 12);
							return;
						}
						Hashtable<String, String> walletResult = new Hashtable<String, String>();
						walletResult.put("epb", pinBlock);
						walletResult.put("ksn", ksn);
						walletResult.put("randomNumber", randomNumber);
						walletResult.put("encWorkingKey", encWorkingKey);

						// The acknowledgement goes out before the listener is called, and it is
						// sent even for silent frames.
						sendFrame(CommandCodes.PIN_ENTRY_RESULT_ACK, (byte) 0);

						if (!silent) {
							listener.onPinEntryResult(reason, walletResult);
						}
					} catch (Exception e) {
						sendFrame(CommandCodes.PIN_ENTRY_RESULT_ACK, (byte) 12);
					}
				} else {
					sendFrame(CommandCodes.PIN_ENTRY_RESULT_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.ALT_PIN_ENTRY_RESULT)) {
				// Same handling as PIN_ENTRY_RESULT, but it answers with its own acknowledgement
				// code.
				String walletResultStr = PosListener.find(allEntries, "DF51").value;
				String epbStr = PosListener.find(allEntries, "CE").value;
				String ksnStr = PosListener.find(allEntries, "DF05").value;
				String randomNumberStr = PosListener.find(allEntries, "CA").value;
				String encWorkingKeyStr = PosListener.find(allEntries, "DF5C").value;

				if (walletResultStr != null) {
					ControllerCore.HashtableCallback reason;
					String pinBlock, ksn, encWorkingKey, randomNumber;

					try {
						switch (Integer.parseInt(walletResultStr, 16)) {
						case 0x00:
							reason = ControllerCore.HashtableCallback.ENTERED;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						case 0x01:
							reason = ControllerCore.HashtableCallback.CANCEL;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						case 0x02:
							reason = ControllerCore.HashtableCallback.TIMEOUT;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						case 0x03:
							reason = ControllerCore.HashtableCallback.KEY_ERROR;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						case 0x04:
							reason = ControllerCore.HashtableCallback.BYPASS;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						case 0x05:
							reason = ControllerCore.HashtableCallback.WRONG_PIN_LENGTH;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						case 0x06:
							reason = ControllerCore.HashtableCallback.INCORRECT_PIN;
							pinBlock = epbStr == null ? "" : epbStr;
							ksn = ksnStr == null ? "" : ksnStr;
							randomNumber = randomNumberStr == null ? "" : randomNumberStr;
							encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;
							break;
						default:
							sendFrame(CommandCodes.ALT_PIN_ENTRY_RESULT_ACK, (byte) 12);
							return;
						}
						Hashtable<String, String> walletResult = new Hashtable<String, String>();
						walletResult.put("epb", pinBlock);
						walletResult.put("ksn", ksn);
						walletResult.put("randomNumber", randomNumber);
						walletResult.put("encWorkingKey", encWorkingKey);

						sendFrame(CommandCodes.ALT_PIN_ENTRY_RESULT_ACK, (byte) 0);

						if (!silent) {
							listener.onPinEntryResult(reason, walletResult);
						}
					} catch (Exception e) {
						sendFrame(CommandCodes.ALT_PIN_ENTRY_RESULT_ACK, (byte) 12);
					}
				} else {
					sendFrame(CommandCodes.ALT_PIN_ENTRY_RESULT_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.ENCRYPT_DATA_STATUS)) {
				// This branch sends no acknowledgement and only reports failures. A missing or
				// non-hex DE throws, and the exception is dropped without any callback.
				String errorStr = PosListener.find(allEntries, "DE").value;
				String challengeStr = PosListener.find(allEntries, "DF1F").value;
				String idStr = PosListener.find(allEntries, "DF06").value;

				try {
					switch (Integer.parseInt(errorStr, 16)) {
					case 0x00:
						break;
					case 0x01:
						listener.onError(ErrorCode.CMD_NOT_AVAILABLE, "");
						break;
					default:
						listener.onError(ErrorCode.UNKNOWN, "");
						break;
					}
				} catch (Exception e) {
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.ENCRYPT_DATA_RESULT)) {
				// DE 00 means success, and only the result tags that are present are added.
				// errorMessage is added whenever DF822D exists, even on success. Codes other than
				// 00 and 01 are acknowledged with 12.
				String errorStr = PosListener.find(allEntries, "DE").value;
				String challengeStr = PosListener.find(allEntries, "DF1F").value;
				String idStr = PosListener.find(allEntries, "DF06").value;
				String macStr = PosListener.find(allEntries, "DF0B").value;
				String randomStr = PosListener.find(allEntries, "CA").value;
				String messageStr = PosListener.find(allEntries, "DF822D").value;

				try {
					boolean success = false;
					switch (Integer.parseInt(errorStr, 16)) {
					case 0x00:
						success = true;
						break;
					case 0x01:
						success = false;
						break;
					default:
						sendFrame(CommandCodes.ENCRYPT_DATA_RESULT_ACK, (byte) 12);
						return;
					}

					Hashtable<String, String> result = new Hashtable<String, String>();
					if (success) {
						if (challengeStr != null) {result.put("encData", challengeStr);}
						if (idStr != null) {result.put("ksn", idStr);}
						if (macStr != null) {result.put("mac", macStr);}
						if (randomStr != null) {result.put("randomNumber", randomStr);}
					}
					if (messageStr != null) {result.put("errorMessage", ByteUtil.decodeMessage(messageStr));}

					sendFrame(CommandCodes.ENCRYPT_DATA_RESULT_ACK, (byte) 0);

					if (!silent) {
						listener.onEncryptDataResult(success, result);
					}
				} catch (Exception e) {
					sendFrame(CommandCodes.ENCRYPT_DATA_RESULT_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.CONFIRM_REQUEST)) {
				// This frame has no payload fields of its own; it is acknowledged and, unless
				// silent, passed on as a request for confirmation.
				sendFrame(CommandCodes.CONFIRM_REQUEST_ACK, (byte) 0);

				if (!silent) {
					listener.onConfirmRequest();
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.PASSIVE_REPLY)) {

			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.INPUT_STATUS)) {
				// No acknowledgement is sent, and nothing happens when DE is absent or 00. On 01
				// the DF822D text is decoded and sent with INPUT_INVALID, even for silent frames.
				String errorStr = PosListener.find(allEntries, "DE").value;
				String messageStr = PosListener.find(allEntries, "DF822D").value;

				if (errorStr != null) {
					try {
						boolean success = false;
						switch (Integer.parseInt(errorStr, 16)) {
						case 0x00:
							success = true;
							break;
						case 0x01:
							success = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						if (success) {
							// do nothing
						} else {
							String message = ByteUtil.decodeMessage(messageStr);
							listener.onError(ErrorCode.INPUT_INVALID, message);
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.READY_FOR_AMOUNT)) {
				// The acknowledgement comes first. Then a queued amount is sent as SET_AMOUNT,
				// which becomes the pending frame with a fresh retry count. If nothing is queued,
				// waitingForAmount is set so that the next startPayment sends without waiting.
				sendFrame(CommandCodes.READY_FOR_AMOUNT_ACK, (byte) 0);

				if (!pendingAmount.equals("")) {
					retryCount = 0;
					currentFrame = new ApduCommand(CommandCodes.SET_AMOUNT, (byte) 0x00, (byte) 0x00, ByteUtil.hexToBytes(pendingAmount));
					pendingAmount = "";
					commLink.send(currentFrame);
				} else {
					waitingForAmount = true;

					if (!silent) {
						listener.onReadyForAmount();
					}
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.COMMAND_STATUS)) {
				// No acknowledgement is sent. DE 01 reports CMD_NOT_AVAILABLE, other unknown codes
				// report UNKNOWN, and a missing DE is ignored.
				String errorStr = PosListener.find(allEntries, "DE").value;

				if (errorStr != null) {
					try {
						boolean success = false;
						switch (Integer.parseInt(errorStr, 16)) {
						case 0x00:
							success = true;
							break;
						case 0x01:
							success = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						if (success) {
							// do nothing
						} else {
							listener.onError(ErrorCode.CMD_NOT_AVAILABLE, "");
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.SELECT_APPLICATION)) {
				// DF27 lists application names and DF3E says whether to start at once, with 00
				// false and 01 true. Both tags are required, and any failure is acknowledged with
				// 12.
				String trackIdStr = PosListener.find(allEntries, "DF27").value;
				String startStr = PosListener.find(allEntries, "DF3E").value;
				if (trackIdStr != null && startStr != null) {
					byte[] trackIdListTemp = ByteUtil.hexToBytes(trackIdStr);
					List<String> trackIdList = new ArrayList<String>();
					ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
					// entries are separated by zero bytes
					for (int i = 0; i < trackIdListTemp.length; i++) {
						if (trackIdListTemp[i] != 0x00) {
							byteBuffer.write(trackIdListTemp[i]);
						} else {
							// Only a zero byte flushes the buffer, so a name without a trailing
							// zero is dropped. Example: 41 00 42 00 gives A and B, while 41 00 42
							// gives only A. Consecutive zeros add no empty entries.
							if (byteBuffer.size() > 0) {
								trackIdList.add(new String(byteBuffer.toByteArray()));
								byteBuffer.reset();
							}
						}
					}

					if (trackIdList.size() == 0) {
						sendFrame(CommandCodes.SELECT_APPLICATION_ACK, (byte) 12);
						return;
					}

					boolean startsNow = false;
					try {
						switch (Integer.parseInt(startStr, 16)) {
						case 0x00:
							startsNow = false;
							break;
						case 0x01:
							startsNow = true;
							break;
						default:
							sendFrame(CommandCodes.SELECT_APPLICATION_ACK, (byte) 12);
							return;
						}
					} catch (Exception e) {
						sendFrame(CommandCodes.SELECT_APPLICATION_ACK, (byte) 12);
						return;
					}

					sendFrame(CommandCodes.SELECT_APPLICATION_ACK, (byte) 0);

					if (!silent) {
						listener.onSelectApplication(trackIdList, startsNow);
					}
				} else {
					sendFrame(CommandCodes.SELECT_APPLICATION_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.QUIET_REPLY)) {

			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.PIN_SOURCE)) {
				// The acknowledgement is sent before DF8205 is parsed. DF8205 is parsed outside
				// any try block, so a non-hex value throws out of this method.
				String cardUidStr = PosListener.find(allEntries, "DF8205").value;
				sendFrame(CommandCodes.PIN_SOURCE_ACK, (byte) 0);

				if (!silent) {
					ControllerCore.ResponseCallback responseCallback;
					responseCallback = ControllerCore.ResponseCallback.PHONE;
					if (cardUidStr != null) {
						switch (Integer.parseInt(cardUidStr, 16)) {
						case 0x00:
							responseCallback = ControllerCore.ResponseCallback.PHONE;
							break;
						default:
							responseCallback = ControllerCore.ResponseCallback.KEYPAD;
							break;
						}
					}
					listener.onPinEntrySource(responseCallback);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.SKIPPED_REPLY)) {

			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.TEXT_REQUEST)) {
				// Only the first present tag is used, in the order DF3B amount, DF3C currency and
				// DF3D data. A frame with none of them is acknowledged with 12.
				String amountStr = PosListener.find(allEntries, "DF3B").value;
				String currencyStr = PosListener.find(allEntries, "DF3C").value;
				String dataStr = PosListener.find(allEntries, "DF3D").value;
				if (amountStr != null) {
					sendFrame(CommandCodes.TEXT_REQUEST_ACK, (byte) 0);

					if (!silent) {
						listener.onAmountText(amountStr);
					} else if (Arrays.equals(currentFrame.getCommand(), CommandCodes.TEXT_PENDING)) {
						sendStatusByte((byte) 0);
					}
				} else if (currencyStr != null) {
					sendFrame(CommandCodes.TEXT_REQUEST_ACK, (byte) 0);

					if (!silent) {
						listener.onCurrencyText(currencyStr);
					}
				} else if (dataStr != null) {
					sendFrame(CommandCodes.TEXT_REQUEST_ACK, (byte) 0);

					if (!silent) {
						listener.onDataText(dataStr);
					}
				} else
					sendFrame(CommandCodes.TEXT_REQUEST_ACK, (byte) 12);
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.IDLE_REPLY)) {

			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.TRANSACTION_RESULT)) {
				// DF2A codes 00 to 0E and 14 map to transaction outcomes, and anything else,
				// including 0F to 13, is acknowledged with 12. 9F04 is read but not used.
				String errorStr = PosListener.find(allEntries, "DF2A").value;
				String otherAmountStr = PosListener.find(allEntries, "9F04").value;

				if (errorStr != null) {
					try {
						ControllerCore.FirmwareCallback errorMessage;
						switch (Integer.parseInt(errorStr, 16)) {
						case 0x00:
							errorMessage = ControllerCore.FirmwareCallback.APPROVED;
							break;
						case 0x01:
							errorMessage = ControllerCore.FirmwareCallback.TERMINATED;
							break;
						case 0x02:
							errorMessage = ControllerCore.FirmwareCallback.DECLINED;
							break;
						case 0x03:
							errorMessage = ControllerCore.FirmwareCallback.CANCEL;
							break;
						case 0x04:
							errorMessage = ControllerCore.FirmwareCallback.CAPK_FAIL;
							break;
						case 0x05:
							errorMessage = ControllerCore.FirmwareCallback.NOT_ICC;
							break;
						case 0x06:
							errorMessage = ControllerCore.FirmwareCallback.CARD_BLOCKED;
							break;
						case 0x07:
							errorMessage = ControllerCore.FirmwareCallback.DEVICE_ERROR;
							break;
						case 0x08:
							errorMessage = ControllerCore.FirmwareCallback.CARD_NOT_SUPPORTED;
							break;
						case 0x09:
							errorMessage = ControllerCore.FirmwareCallback.MISSING_MANDATORY_DATA;
							break;
						case 0x0A:
							errorMessage = ControllerCore.FirmwareCallback.NO_EMV_APPS;
							break;
						case 0x0B:
							errorMessage = ControllerCore.FirmwareCallback.INVALID_ICC_DATA;
							break;
						case 0x0C:
							errorMessage = ControllerCore.FirmwareCallback.CONDITION_NOT_SATISFIED;
							break;
						case 0x0D:
							errorMessage = ControllerCore.FirmwareCallback.APPLICATION_BLOCKED;
							break;
						case 0x0E:
							errorMessage = ControllerCore.FirmwareCallback.NOT_ACCEPTED;
							break;
						case 0x14:
							errorMessage = ControllerCore.FirmwareCallback.ICC_CARD_REMOVED;
							break;
						default:
							sendFrame(CommandCodes.TRANSACTION_RESULT_ACK, (byte) 12);
							return;
						}

						sendFrame(CommandCodes.TRANSACTION_RESULT_ACK, (byte) 0);

						if (!silent) {
							listener.onTransactionResult(errorMessage);
						}
					} catch (Exception e) {
						sendFrame(CommandCodes.TRANSACTION_RESULT_ACK, (byte) 12);
					}
				} else {
					sendFrame(CommandCodes.TRANSACTION_RESULT_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.TRANSACTION_NOTICE)) {
				sendFrame(CommandCodes.TRANSACTION_NOTICE_ACK, (byte) 0);

				if (!silent) {
					listener.onTransactionNotice();
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.NOOP_REPLY)) {

			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.CARD_DATA_STATUS)) {
				// No acknowledgement is sent. A DF35 of 00 reports a cancel through onMaskedPan
				// with an empty string while a masked PAN is awaited, and through
				// onCardDataResult(false, "") otherwise. A DF35 of 01 or a missing DF35 does
				// nothing.
				String cancelWhatStr = PosListener.find(allEntries, "DF35").value;
				if (cancelWhatStr != null) {
					try {
						boolean cancelPed = false;
						switch (Integer.parseInt(cancelWhatStr, 16)) {
						case 0x00:
							cancelPed = true;
							break;
						case 0x01:
							cancelPed = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						if (cancelPed) {
							if (awaitingSwipe) {
								listener.onMaskedPan("");
							} else {
								listener.onCardDataResult(false, "");
							}
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.CARD_DATA)) {
				String pinKsnStr = PosListener.find(allEntries, "DF46").value;

				// The acknowledgement is sent before DF46 is examined, so even an empty result is
				// accepted.
				sendFrame(CommandCodes.CARD_DATA_ACK, (byte) 0);

				if (pinKsnStr == null || pinKsnStr.length() <= 0) {
					if (awaitingSwipe) {
						if (!silent) {
							listener.onMaskedPan("");
						}
					} else if (!silent) {
						listener.onCardDataResult(false, (String) null);
					}
				} else {
					if (awaitingSwipe) {
						try {
							// While a masked PAN is awaited, DF46 is split into its own tags. 5A
							// is preferred over C4, and each f or F becomes X before trailing X
							// characters are removed. Example: 541333FFFFFF0434 becomes
							// 541333XXXXXX0434. If parsing fails, an empty PAN is reported instead
							// of an error.
							Hashtable<String, String> pinKsnData = ControllerCore.parseHashtable(pinKsnStr);
							String panStr = pinKsnData.get("5A");
							if (panStr == null) {
								panStr = pinKsnData.get("C4");
							}
							panStr = (panStr == null || panStr.equals("") ? "" : panStr);
							panStr = panStr.replaceAll("f", "X").replaceAll("F", "X");
							while (panStr.endsWith("X")) {
								panStr = panStr.substring(0, panStr.length() - 1);
							}
							if (!silent) {
								listener.onMaskedPan(panStr);
							}
						} catch (Exception e) {
							if (!silent) {
								listener.onMaskedPan("");
							}
						}
					} else if (!silent) {
						listener.onCardDataResult(true, pinKsnStr);
					}
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.ONLINE_REQUEST)) {
				// The whole payload is passed on as hex without picking out tags, so the listener
				// receives the TLV data exactly as it arrived.
				sendFrame(CommandCodes.ONLINE_REQUEST_ACK, (byte) 0);

				if (!silent) {
					listener.onOnlineRequest(ByteUtil.bytesToHex(responseFrame.getData()));
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.UNHANDLED_REPLY)) {

			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.KSN_INFO)) {
				// DF05, DF06, DF07 and D8 are all required, and DF31 is optional. DF06 is stored
				// as emvKsn and DF07 as trackKsn. No acknowledgement is sent.
				String pinEmvKsnStr = PosListener.find(allEntries, "DF05").value;
				String swiperKsnStr = PosListener.find(allEntries, "DF06").value;
				String emvKsnStr = PosListener.find(allEntries, "DF07").value;
				String uidStr = PosListener.find(allEntries, "D8").value;
				String csnStr = PosListener.find(allEntries, "DF31").value;

				if (pinEmvKsnStr == null || swiperKsnStr == null || emvKsnStr == null || uidStr == null) {
					listener.onError(ErrorCode.UNKNOWN, "");
				} else {
					String csn = (csnStr == null ? "" : csnStr);

					Hashtable<String, String> ksns = new Hashtable<String, String>();
					ksns.put("pinKsn", pinEmvKsnStr);
					ksns.put("emvKsn", swiperKsnStr);
					ksns.put("trackKsn", emvKsnStr);
					ksns.put("uid", uidStr);
					ksns.put("csn", csn);

					listener.onReturnKsn(ksns);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.POWER_ON_ICC_RESULT)) {
				// DE 00 gives true and 01 gives false. DF42 is the ATR length in hex and is
				// reported in decimal, so 13 becomes 19. A missing DF42 reports 0, and a missing
				// DE is reported as UNKNOWN.
				String errorStr = PosListener.find(allEntries, "DE").value;
				String atrStr = PosListener.find(allEntries, "DF13").value;
				String atrLenStr = PosListener.find(allEntries, "DF42").value;
				String ksnStr = PosListener.find(allEntries, "DF06").value;
				try {
					boolean errorCode = false;
					switch (Integer.parseInt(errorStr, 16)) {
					case 0x00:
						errorCode = true;
						break;
					case 0x01:
						errorCode = false;
						break;
					default:
						listener.onError(ErrorCode.UNKNOWN, "");
						return;
					}
					atrStr = (atrStr == null ? "" : atrStr);
					atrLenStr = (atrLenStr == null ? "0" : atrLenStr);
					ksnStr = (ksnStr == null ? "" : ksnStr);
					Hashtable<String, String> uidData = new Hashtable<String, String>();
					uidData.put("atr", atrStr);
					uidData.put("atrLength", Integer.parseInt(atrLenStr, 16) + "");
					uidData.put("ksn", ksnStr);
					listener.onPowerOnIccResult(errorCode, uidData);
				} catch (Exception e) {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.POWER_OFF_ICC_RESULT)) {
				String errorStr = PosListener.find(allEntries, "DE").value;
				try {
					boolean errorCode = false;
					switch (Integer.parseInt(errorStr, 16)) {
					case 0x00:
						errorCode = true;
						break;
					case 0x01:
						errorCode = false;
						break;
					default:
						listener.onError(ErrorCode.UNKNOWN, "");
						return;
					}
					listener.onPowerOffIccResult(errorCode);
				} catch (Exception e) {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.APDU_RESULT)) {
				// On success DF15 is required and DF43 is optional, with its length converted from
				// hex to decimal. On failure the listener receives a null table.
				String errorLenStr = PosListener.find(allEntries, "DE").value;
				String apduLenStr = PosListener.find(allEntries, "DF43").value;
				String apduStr = PosListener.find(allEntries, "DF15").value;
				try {
					boolean errorCode = false;
					switch (Integer.parseInt(errorLenStr, 16)) {
					case 0x00:
						errorCode = true;
						break;
					case 0x01:
						errorCode = false;
						break;
					default:
						listener.onError(ErrorCode.UNKNOWN, "");
						return;
					}
					Hashtable<String, String> uidData = null;
					if (errorCode) {
						if (apduStr == null) {
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}
						uidData = new Hashtable<String, String>();
						uidData.put("apdu", apduStr);
						if (apduLenStr != null)
							uidData.put("apduLength", String.valueOf(Integer.parseInt(apduLenStr, 16)));
					}
					listener.onApduResult(errorCode, uidData);
				} catch (Exception e) {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.READ_SETTING_RESULT)) {
				// DF54 holds the status. On success the remaining entries are joined back into one
				// string of tag, length and value in the order they arrived. If no other entry
				// exists, UNKNOWN is reported instead of an empty result.
				String errorStr = PosListener.find(allEntries, "DF54").value;
				try {
					ControllerCore.ErrorCallback errorCode;
					switch (Integer.parseInt(errorStr, 16)) {
					case 0x00:
						errorCode = ControllerCore.ErrorCallback.SUCCESS;
						break;
					case 0x01:
						errorCode = ControllerCore.ErrorCallback.TAG_NOT_FOUND;
						break;
					case 0x02:
						errorCode = ControllerCore.ErrorCallback.TAG_INCORRECT;
						break;
					case 0x03:
						errorCode = ControllerCore.ErrorCallback.BOOTLOADER_NOT_SUPPORT;
						break;
					default:
						listener.onError(ErrorCode.UNKNOWN, "");
						return;
					}
					String dataStr = "";
					if (errorCode == ControllerCore.ErrorCallback.SUCCESS) {
						for (int i = 0; i < allEntries.size(); i++) {
							TlvEntry entry = allEntries.get(i);
							if (!entry.tag.equalsIgnoreCase("DF54")) {
								dataStr += entry.tag + entry.length + entry.value;
							}
						}
						if (dataStr.equals("")) {
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}
					}
					listener.onReadSettingResult(errorCode, dataStr);
				} catch (Exception e) {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.UPDATE_SETTING_RESULT)) {
				// DF55 codes 00 to 04 are passed on as the update outcome. Note that code 02 here
				// means a length error, whereas in READ_SETTING_RESULT it means an incorrect tag.
				String errorStr = PosListener.find(allEntries, "DF55").value;
				try {
					ControllerCore.ErrorCallback errorCode;
					switch (Integer.parseInt(errorStr, 16)) {
					case 0x00:
						errorCode = ControllerCore.ErrorCallback.SUCCESS;
						break;
					case 0x01:
						errorCode = ControllerCore.ErrorCallback.TAG_NOT_FOUND;
						break;
					case 0x02:
						errorCode = ControllerCore.ErrorCallback.LENGTH_INCORRECT;
						break;
					case 0x03:
						errorCode = ControllerCore.ErrorCallback.TLV_INCORRECT;
						break;
					case 0x04:
						errorCode = ControllerCore.ErrorCallback.BOOTLOADER_NOT_SUPPORT;
						break;
					default:
						listener.onError(ErrorCode.UNKNOWN, "");
						return;
					}
					listener.onUpdateSettingResult(errorCode);
				} catch (Exception e) {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.PIN_BLOCK_RESULT)) {
				// DE 01 reports a table that holds only errorMessage, when one is present. DE 00
				// or a missing DE falls through to the full result below.
				String errorStr = PosListener.find(allEntries, "DE").value;
				String epbStr = PosListener.find(allEntries, "CE").value;
				String ksnStr = PosListener.find(allEntries, "DF05").value;
				String randomNumberStr = PosListener.find(allEntries, "CA").value;
				String encWorkingKeyStr = PosListener.find(allEntries, "DF5C").value;
				String messageStr = PosListener.find(allEntries, "DF822D").value;

				if (errorStr != null) {
					try {
						boolean success = false;
						switch (Integer.parseInt(errorStr, 16)) {
						case 0x00:
							success = true;
							break;
						case 0x01:
							success = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						if (success) {
							// do nothing
						} else {
							Hashtable<String, String> pinEntryResult = new Hashtable<String, String>();
							if (messageStr != null) { pinEntryResult.put("errorMessage", ByteUtil.decodeMessage(messageStr)); }
							listener.onPinBlockResult(pinEntryResult);
							return;
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
						return;
					}
				}

				// Missing fields become empty strings, so the full table always holds the four PIN
				// keys. errorMessage is added only when DF822D is present.
				String pinBlock = epbStr == null ? "" : epbStr;
				String ksn = ksnStr == null ? "" : ksnStr;
				String randomNumber = randomNumberStr == null ? "" : randomNumberStr;
				String encWorkingKey = encWorkingKeyStr == null ? "" : encWorkingKeyStr;

				Hashtable<String, String> pinEntryResult = new Hashtable<String, String>();
				pinEntryResult.put("epb", pinBlock);
				pinEntryResult.put("ksn", ksn);
				pinEntryResult.put("randomNumber", randomNumber);
				pinEntryResult.put("encWorkingKey", encWorkingKey);
				if (messageStr != null) { pinEntryResult.put("errorMessage", ByteUtil.decodeMessage(messageStr)); }

				listener.onPinBlockResult(pinEntryResult);
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.ECHO_RESULT)) {
				// DF45 must be the byte sequence 0, 1, 2 and so on, compared modulo 256, which
				// matches what sendRandomPayload writes. A missing DF45 or any mismatch counts as
				// a failed echo.
				String echoDataStr = PosListener.find(allEntries, "DF45").value;

				if (echoDataStr != null) {
					byte[] data = ByteUtil.hexToBytes(echoDataStr);
					// the echoed payload must count up from zero
					for (int i = 0; i < data.length; i++) {
						if ((((int) data[i]) & 0xFF) != (i & 0xFF)) {
							GlobalState.onEchoResult(false);
							return;
						}
					}
					GlobalState.onEchoResult(true);
				} else {
					GlobalState.onEchoResult(false);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.CONFIRM_RESULT)) {
				// DE 00 confirms and 01 declines. A missing DE throws inside the try block and is
				// acknowledged with 12.
				String errorStr = PosListener.find(allEntries, "DE").value;
				try {
					boolean success = false;
					switch (Integer.parseInt(errorStr, 16)) {
					case 0x00:
						success = true;
						break;
					case 0x01:
						success = false;
						break;
					default:
						sendFrame(CommandCodes.CONFIRM_RESULT_ACK, (byte) 12);
						return;
					}

					sendFrame(CommandCodes.CONFIRM_RESULT_ACK, (byte) 0);

					if (!silent) {
						listener.onConfirmResult(success);
					}
				} catch (Exception e) {
					sendFrame(CommandCodes.CONFIRM_RESULT_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.AMOUNT_STATUS)) {
				// No acknowledgement is sent, and the callbacks ignore silent. DF35 takes
				// precedence over DE: DF35 reports a cancel outcome, DE reports whether the amount
				// was accepted, and a frame with neither reports UNKNOWN.
				String errorStr = PosListener.find(allEntries, "DE").value;
				String autoSelectStr = PosListener.find(allEntries, "DF35").value;
				try {
					if (autoSelectStr != null) {
						boolean autoSelect = false;
						switch (Integer.parseInt(autoSelectStr, 16)) {
						case 0x00:
							autoSelect = true;
							break;
						case 0x01:
							autoSelect = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}
						listener.onCancelAmountResult(autoSelect);
					} else if (errorStr != null) {
						boolean success = false;
						switch (Integer.parseInt(errorStr, 16)) {
						case 0x00:
							success = true;
							break;
						case 0x01:
							success = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}
						listener.onAmountStatus(success);
					} else {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} catch (Exception e) {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.AMOUNT_REQUEST)) {
				// DF53 holds the request status. 00 delivers the amount and needs 9F02, 5F2A and
				// 5F36. 01 reports a cancel, and 02 is only acknowledged.
				String amountStr = PosListener.find(allEntries, "9F02").value;
				String currencyStr = PosListener.find(allEntries, "9F03").value;
				String currencyCharStr = PosListener.find(allEntries, "5F2A").value;
				String decimalStr = PosListener.find(allEntries, "5F36").value;
				String adviceStr = PosListener.find(allEntries, "9C").value;
				String statusStr = PosListener.find(allEntries, "DF53").value;

				if (statusStr == null) {
					sendFrame(CommandCodes.AMOUNT_REQUEST_ACK, (byte) 12);
				} else {
					try {
						switch (Integer.parseInt(statusStr, 16)) {
						case 0x00:
							if (amountStr == null || currencyCharStr == null || decimalStr == null) {
								sendFrame(CommandCodes.AMOUNT_REQUEST_ACK, (byte) 12);
							} else {
								int decimal = Integer.parseInt(decimalStr, 16);
								String amount = amountStr;
								// 5F36 gives the number of decimal places. Example: 000000012345
								// with 02 becomes 0000000123.45 and then 123.45 once the leading
								// zeros are stripped.
								if (decimal > 0) {
									amount = amount.substring(0, amount.length() - decimal) + "." + amount.substring(amount.length() - decimal);
								}
								// Stripping stops at the point where the string starts with 0., so
								// 000000000050 with two decimals becomes 0.50. An all-zero amount
								// with no decimals ends up as an empty string.
								while (amount.startsWith("0") && !amount.startsWith("0.")) {
									amount = amount.substring(1);
								}

								Hashtable<String, String> tlvData = new Hashtable<String, String>();
								tlvData.put("amount", amount);
								tlvData.put("currencyCode", currencyCharStr);

								sendFrame(CommandCodes.AMOUNT_REQUEST_ACK, (byte) 0);

								if (!silent) {
									listener.onAmountRequest(tlvData);
								}
							}
							break;
						case 0x01:
							sendFrame(CommandCodes.AMOUNT_REQUEST_ACK, (byte) 0);

							if (!silent) {
								listener.onCancelAmountResult(true);
							}
							break;
						case 0x02:
							sendFrame(CommandCodes.AMOUNT_REQUEST_ACK, (byte) 0);
							break;
						default:
							sendFrame(CommandCodes.AMOUNT_REQUEST_ACK, (byte) 12);
						}
					} catch (Exception e) {
						sendFrame(CommandCodes.AMOUNT_REQUEST_ACK, (byte) 12);
					}
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.KEY_INPUT_STATUS)) {
				// No acknowledgement is sent. A DF35 of 00 reports a cancelled key input, even for
				// silent frames, and 01 reports CMD_NOT_AVAILABLE. DE 00 does nothing.
				String errorStr = PosListener.find(allEntries, "DE").value;
				String pinSelectStr = PosListener.find(allEntries, "DF35").value;
				try {
					if (pinSelectStr != null) {
						switch (Integer.parseInt(pinSelectStr, 16)) {
						case 0x00:
							listener.onKeyInputResult(ControllerCore.KeyInfoCallback.CANCEL, "");
							break;
						case 0x01:
							listener.onError(ErrorCode.CMD_NOT_AVAILABLE, "");
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							break;
						}
					} else if (errorStr != null) {
						switch (Integer.parseInt(errorStr, 16)) {
						case 0x00:
							// nothing happens here
							break;
						case 0x01:
							listener.onError(ErrorCode.CMD_NOT_AVAILABLE, "");
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							break;
						}
					} else {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} catch (Exception e) {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.KEY_INPUT_RESULT)) {
				// DF35 takes precedence over DF56. In DF35 handling, 00 is a cancel and 01 is
				// acknowledged with 0 but reported as CMD_NOT_AVAILABLE.
				String pinSelectStr = PosListener.find(allEntries, "DF35").value;
				String keyStatusStr = PosListener.find(allEntries, "DF56").value;
				String pinRandomStr = PosListener.find(allEntries, "DF2D").value;
				try {
					if (pinSelectStr != null) {
						switch (Integer.parseInt(pinSelectStr, 16)) {
						case 0x00:
							sendFrame(CommandCodes.KEY_INPUT_RESULT_ACK, (byte) 0);

							if (!silent) {
								listener.onKeyInputResult(ControllerCore.KeyInfoCallback.CANCEL, "");
							}
							break;
						case 0x01:
							sendFrame(CommandCodes.KEY_INPUT_RESULT_ACK, (byte) 0);

							listener.onError(ErrorCode.CMD_NOT_AVAILABLE, "");
							break;
						default:
							sendFrame(CommandCodes.KEY_INPUT_RESULT_ACK, (byte) 12);
							break;
						}
					} else if (keyStatusStr != null) {
						ControllerCore.KeyInfoCallback keyType;
						String pinRandom;
						switch (Integer.parseInt(keyStatusStr, 16)) {
						case 0x00:
							String receiveData = "";
							if (pinRandomStr == null) {
								sendFrame(CommandCodes.KEY_INPUT_RESULT_ACK, (byte) 12);
								return;
							}
							// For entered keys, each byte of DF2D is appended as a decimal number.
							// Example: 01 02 03 gives 123, and 0A gives 10. Other statuses pass
							// DF2D on as raw hex, or as an empty string when it is missing.
							byte[] temp = ByteUtil.hexToBytes(pinRandomStr);
							for (int i = 0; i < temp.length; i++) {
								receiveData += temp[i];
							}
							keyType = ControllerCore.KeyInfoCallback.ENTERED;
							pinRandom = receiveData;
							break;
						case 0x01:
							keyType = ControllerCore.KeyInfoCallback.TIMEOUT;
							pinRandom = pinRandomStr;
							break;
						case 0x02:
							keyType = ControllerCore.KeyInfoCallback.WRONG_LENGTH;
							pinRandom = pinRandomStr;
							break;
						case 0x03:
							keyType = ControllerCore.KeyInfoCallback.CANCEL;
							pinRandom = pinRandomStr;
							break;
						case 0x04:
							keyType = ControllerCore.KeyInfoCallback.BYPASS;
							pinRandom = pinRandomStr;
							break;
						default:
							sendFrame(CommandCodes.KEY_INPUT_RESULT_ACK, (byte) 12);
							return;
						}
						if (pinRandom == null) {
							pinRandom = "";
						}

						sendFrame(CommandCodes.KEY_INPUT_RESULT_ACK, (byte) 0);

						if (!silent) {
							listener.onKeyInputResult(keyType, pinRandom);
						}
					} else {
						sendFrame(CommandCodes.KEY_INPUT_RESULT_ACK, (byte) 12);
					}
				} catch (Exception e) {
					sendFrame(CommandCodes.KEY_INPUT_RESULT_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.CANCEL_RESULT)) {
				// DF59 names the command that was cancelled and must be exactly two bytes (four
				// hex digits). DE 00 means it was cancelled and 01 means it was not, and the
				// callback depends on which command it was. No acknowledgement is sent.
				String errorStr = PosListener.find(allEntries, "DE").value;
				String cmdTagStr = PosListener.find(allEntries, "DF59").value;
				if (errorStr != null && cmdTagStr != null && cmdTagStr.length() == 4) {
					try {
						byte[] cmdTag = ByteUtil.hexToBytes(cmdTagStr);
						switch (Integer.parseInt(errorStr, 16)) {
						case 0x00:
							if (Arrays.equals(cmdTag, CommandCodes.CHECK_CARD)) {
								listener.onCancelCardResult(true);
							} else if (Arrays.equals(cmdTag, CommandCodes.DATA_BLOCK)) {
								// nothing happens here
							} else if (Arrays.equals(cmdTag, CommandCodes.PIN_ENTRY)) {
								listener.onPinEntryResult(ControllerCore.HashtableCallback.CANCEL, (Hashtable<String, String>) null);
							} else if (Arrays.equals(cmdTag, CommandCodes.APP_SELECTION) || Arrays.equals(cmdTag, CommandCodes.SET_AMOUNT)) {
								// nothing happens here
							} else if (Arrays.equals(cmdTag, CommandCodes.AMOUNT_INPUT)) {
								listener.onCancelAmountResult(true);
							} else if (Arrays.equals(cmdTag, CommandCodes.PIN_INPUT)) {
								listener.onPinEntryResult(ControllerCore.HashtableCallback.CANCEL, (Hashtable<String, String>) null);
							} else {
								listener.onError(ErrorCode.UNKNOWN, "");
							}
							break;
						case 0x01:
							if (Arrays.equals(cmdTag, CommandCodes.CHECK_CARD)) {
								listener.onCancelCardResult(false);
							} else if (Arrays.equals(cmdTag, CommandCodes.DATA_BLOCK)) {
								listener.onError(ErrorCode.CMD_NOT_AVAILABLE, "");
							} else if (Arrays.equals(cmdTag, CommandCodes.PIN_ENTRY)) {
								listener.onError(ErrorCode.CMD_NOT_AVAILABLE, "");
							} else if (Arrays.equals(cmdTag, CommandCodes.APP_SELECTION)) {
								listener.onError(ErrorCode.CMD_NOT_AVAILABLE, "");
							} else if (Arrays.equals(cmdTag, CommandCodes.SET_AMOUNT)) {
								listener.onError(ErrorCode.CMD_NOT_AVAILABLE, "");
							} else if (Arrays.equals(cmdTag, CommandCodes.AMOUNT_INPUT)) {
								listener.onCancelAmountResult(false);
							} else if (Arrays.equals(cmdTag, CommandCodes.PIN_INPUT)) {
								listener.onError(ErrorCode.CMD_NOT_AVAILABLE, "");
							} else {
								listener.onError(ErrorCode.UNKNOWN, "");
							}
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							break;
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.TAG_DATA_RESULT)) {
				// DF2C carries the value. Outside the configuration flow it goes straight to
				// onTagData, and a missing DF2C reports UNKNOWN in both modes.
				String dataStr = PosListener.find(allEntries, "DF2C").value;
				String encryptionTypeStr = PosListener.find(allEntries, "DF2E").value;
				if (dataStr == null) {
					listener.onError(ErrorCode.UNKNOWN, "");
				} else if (!configuringTags) {
					listener.onTagData(dataStr);
				} else {
					// Trace with three tag sets: replies 1 and 2 store values under tagIds[0] and
					// tagIds[1] and send sets 1 and 2. Reply 3 stores under tagIds[2] and leaves
					// tagIndex at 3. The first set must already have been sent, with tagIndex at 0
					// and tagsWithValues created, before the first reply arrives.
					if (tagIndex < tagDf2bValues.length) {
						tagsWithValues.put(tagIds[tagIndex], dataStr);
						tagIndex++;
						if (tagIndex < tagDf2bValues.length) {
							sendNextTagSet();
						}
					}
					// After the last set, the last tag keeps the value stored first, and later
					// replies are not stored. A reply ending in 9000 moves on to the next
					// configValues item. Any other ending delivers the map and ends the flow.
					if (tagIndex >= tagDf2bValues.length) {
						if (!tagsWithValues.containsKey(tagIds[tagIndex - 1])) {
							tagsWithValues.put(tagIds[tagIndex - 1], dataStr);
						}
						if (!dataStr.endsWith("9000")) {
							listener.onIntegerMapEvent(tagsWithValues);
						} else {
							sendNextCaEntry();
						}
					}
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.OTA_RESPONSE)) {
				// The raw payload goes to the OTA controller as hex, with no TLV parsing and no
				// acknowledgement.
				String dataStr = ByteUtil.bytesToHex(responseFrame.getData());
				try {
					BBDeviceOTAController.getInstance(null, null).internalFunction1(false, dataStr);
				} catch (Throwable t) {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.PRINT_STATUS)) {
				// No acknowledgement is sent. Only failure codes reach the listener, as a result
				// followed by a finish. Success and unknown codes produce no callback.
				String statusCodeStr = PosListener.find(allEntries, "DF52").value;
				if (statusCodeStr != null) {
					ControllerCore.StatusCallback status;
					switch (Integer.parseInt(statusCodeStr, 16)) {
					case 0x00:
						status = ControllerCore.StatusCallback.SUCCESS;
						break;
					case 0x01:
						status = ControllerCore.StatusCallback.NO_PAPER;
						break;
					case 0x02:
						status = ControllerCore.StatusCallback.WRONG_CMD;
						break;
					case 0x03:
						status = ControllerCore.StatusCallback.OVERHEAT;
						break;
					case 0x04:
						status = ControllerCore.StatusCallback.PRINTER_ERROR;
						break;
					default:
						return; // no callback for unknown status codes
					}

					if (!silent && status != ControllerCore.StatusCallback.SUCCESS) {
						listener.onPrintResult(status);
						listener.onPrintFinished();
					}
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.FIRMWARE_BLOCK_REQUEST)) {
				String firmwareBlockResultStr = PosListener.find(allEntries, "DF1A").value;
				String currentFirmwareBlockStr = PosListener.find(allEntries, "DF1B").value;
				String nextFirmwareBlockStr = PosListener.find(allEntries, "DF8222").value;

				// A non-zero DF8222 asks for that block, which is sent right after the
				// acknowledgement. Like DF1B below, this value is parsed as hex.
				if (nextFirmwareBlockStr != null) {
					int nextFirmwareBlock = Integer.parseInt(nextFirmwareBlockStr, 16);

					if (nextFirmwareBlock != 0) {
						sendFrame(CommandCodes.FIRMWARE_BLOCK_ACK, (byte) 0);
						sendFirmwareBlock(nextFirmwareBlock);
						return;
					}
				}

				if (firmwareBlockResultStr == null || currentFirmwareBlockStr == null) {
					sendFrame(CommandCodes.FIRMWARE_BLOCK_ACK, (byte) 12);
					return;
				}

				// Any DF1A other than 00 marks the transfer as finished.
				boolean finished = !firmwareBlockResultStr.equalsIgnoreCase("00");
				// DF1B is parsed as hex and reported one lower. Example: 0A is 10, so block 9 is
				// reported.
				int currentFirmwareBlock = Integer.parseInt(currentFirmwareBlockStr, 16);
				sendFrame(CommandCodes.FIRMWARE_BLOCK_ACK, (byte) 0);

				if (!silent) {
					listener.onFirmwareBlock(currentFirmwareBlock - 1, finished);
				}

			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.PRINT_IDLE_REPLY)) {

			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.PRINT_RESULT)) {
				// Unlike PRINT_STATUS, this branch acknowledges, and it reports success as well as
				// failure, each followed by onPrintFinished.
				String statusCodeStr = PosListener.find(allEntries, "DF52").value;
				if (statusCodeStr != null) {
					ControllerCore.StatusCallback status;
					switch (Integer.parseInt(statusCodeStr, 16)) {
					case 0x00:
						status = ControllerCore.StatusCallback.SUCCESS;
						break;
					case 0x01:
						status = ControllerCore.StatusCallback.NO_PAPER;
						break;
					case 0x02:
						status = ControllerCore.StatusCallback.WRONG_CMD;
						break;
					case 0x03:
						status = ControllerCore.StatusCallback.OVERHEAT;
						break;
					case 0x04:
						status = ControllerCore.StatusCallback.PRINTER_ERROR;
						break;
					default:
						sendFrame(CommandCodes.PRINT_RESULT_ACK, (byte) 12);
						return;
					}

					sendFrame(CommandCodes.PRINT_RESULT_ACK, (byte) 0);

					if (!silent) {
						listener.onPrintResult(status);
						listener.onPrintFinished();
					}
				} else {
					sendFrame(CommandCodes.PRINT_RESULT_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.RESTART)) {
				// A DF8216 of 00 means the device accepts a restart and 01 means it declines.
				// Other values and a missing tag are acknowledged with 12.
				String restartStr = PosListener.find(allEntries, "DF8216").value;
				if (restartStr != null) {
					boolean shouldRestart = false;
					switch (Integer.parseInt(restartStr, 16)) {
					case 0x00:
						shouldRestart = true;
						break;
					case 0x01:
						shouldRestart = false;
						break;
					default:
						sendFrame(CommandCodes.RESTART_ACK, (byte) 12);
						return;
					}

					sendFrame(CommandCodes.RESTART_ACK, (byte) 0);

					if (!silent) {
						if (shouldRestart) {
							listener.onRestartAccepted();
						} else {
							listener.onRestartDeclined();
						}
					}
				} else {
					sendFrame(CommandCodes.RESTART_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.SELECTION_CANCEL)) {
				// No acknowledgement is sent. A DF35 of 00 reports a cancelled selection as a
				// failure with an empty result, and 01 does nothing.
				String cancelSelectionStr = PosListener.find(allEntries, "DF35").value;
				if (cancelSelectionStr != null) {
					try {
						switch (Integer.parseInt(cancelSelectionStr, 16)) {
						case 0x00:
							listener.onSelectionResult(false, "");
							break;
						case 0x01:
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							break;
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.SELECTION_RESULT)) {
				// DE 00 or 01 gives success or failure, and DF7E supplies the selection,
				// defaulting to an empty string.
				String errorCodeStr = PosListener.find(allEntries, "DE").value;
				String resultStr = PosListener.find(allEntries, "DF7E").value;
				if (errorCodeStr != null) {
					try {
						boolean success = false;
						switch (Integer.parseInt(errorCodeStr, 16)) {
						case 0x00:
							success = true;
							break;
						case 0x01:
							success = false;
							break;
						default:
							sendFrame(CommandCodes.SELECTION_RESULT_ACK, (byte) 12);
							return;
						}

						sendFrame(CommandCodes.SELECTION_RESULT_ACK, (byte) 0);

						resultStr = (resultStr == null ? "" : resultStr);
						if (!silent) {
							listener.onSelectionResult(success, resultStr);
						}
					} catch (Exception e) {
						sendFrame(CommandCodes.SELECTION_RESULT_ACK, (byte) 12);
					}
				} else {
					sendFrame(CommandCodes.SELECTION_RESULT_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.LIST_CANCEL)) {
				// A DF35 of 00 reports a cancelled list as a null array, which is distinct from an
				// empty list. No acknowledgement is sent.
				String cancelSelectionStr = PosListener.find(allEntries, "DF35").value;
				if (cancelSelectionStr != null) {
					try {
						switch (Integer.parseInt(cancelSelectionStr, 16)) {
						case 0x00:
							listener.onListItems((String[]) null);
							break;
						case 0x01:
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							break;
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.LIST_ITEM)) {
				// DE 00 and 01 are both accepted. Each non-empty DF7F is appended to
				// collectedStrings, and the array is delivered only when an empty or missing DF7F
				// arrives.
				String errorCodeStr = PosListener.find(allEntries, "DE").value;
				String stringToBeDisplayedStr = PosListener.find(allEntries, "DF7F").value;
				if (errorCodeStr != null) {
					try {
						switch (Integer.parseInt(errorCodeStr, 16)) {
						case 0x00:
						case 0x01:
							sendFrame(CommandCodes.LIST_ITEM_ACK, (byte) 0);
							stringToBeDisplayedStr = (stringToBeDisplayedStr == null ? "" : stringToBeDisplayedStr);

							// an empty entry ends the list
							if (stringToBeDisplayedStr.equals("")) {
								String[] stringArray = new String[collectedStrings.size()];
								for (int i = 0; i < collectedStrings.size(); i++) {
									stringArray[i] = collectedStrings.get(i);
								}
								if (!silent) {
									listener.onListItems(stringArray);
								}
							} else {
								collectedStrings.add(stringToBeDisplayedStr);
							}
							break;
						default:
							sendFrame(CommandCodes.LIST_ITEM_ACK, (byte) 12);
							break;
						}
					} catch (Exception e) {
						sendFrame(CommandCodes.LIST_ITEM_ACK, (byte) 12);
					}
				} else {
					sendFrame(CommandCodes.LIST_ITEM_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.MENU_CANCEL)) {
				// Same handling as LIST_CANCEL, but for the menu callback.
				String cancelSelectionStr = PosListener.find(allEntries, "DF35").value;
				if (cancelSelectionStr != null) {
					try {
						switch (Integer.parseInt(cancelSelectionStr, 16)) {
						case 0x00:
							listener.onMenuItems((String[]) null);
							break;
						case 0x01:
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							break;
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.MENU_ITEM)) {
				// Works like LIST_ITEM and shares collectedStrings with it, so a list and a menu
				// must not be collected at the same time.
				String errorCodeStr = PosListener.find(allEntries, "DE").value;
				String stringToBeDisplayedStr = PosListener.find(allEntries, "DF7F").value;
				if (errorCodeStr != null) {
					try {
						switch (Integer.parseInt(errorCodeStr, 16)) {
						case 0x00:
						case 0x01:
							sendFrame(CommandCodes.MENU_ITEM_ACK, (byte) 0);
							stringToBeDisplayedStr = (stringToBeDisplayedStr == null ? "" : stringToBeDisplayedStr);

							// an empty entry ends the list
							if (stringToBeDisplayedStr.equals("")) {
								String[] stringArray = new String[collectedStrings.size()];
								for (int i = 0; i < collectedStrings.size(); i++) {
									stringArray[i] = collectedStrings.get(i);
								}
								if (!silent) {
									listener.onMenuItems(stringArray);
								}
							} else {
								collectedStrings.add(stringToBeDisplayedStr);
							}
							break;
						default:
							sendFrame(CommandCodes.MENU_ITEM_ACK, (byte) 12);
							break;
						}
					} catch (Exception e) {
						sendFrame(CommandCodes.MENU_ITEM_ACK, (byte) 12);
					}
				} else {
					sendFrame(CommandCodes.MENU_ITEM_ACK, (byte) 12);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.COMMAND_LIST_RESULT)) {
				// On success the whole entry list, DE included, is converted to commands. Failure
				// reports null. No acknowledgement is sent.
				String successOrFailureStr = PosListener.find(allEntries, "DE").value;
				if (successOrFailureStr != null) {
					try {
						boolean isSuccess = false;
						switch (Integer.parseInt(successOrFailureStr, 16)) {
						case 0x00:
							isSuccess = true;
							break;
						case 0x01:
							isSuccess = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						if (isSuccess) {
							listener.onCommandList(ByteUtil.toCommandList(allEntries));
						} else {
							listener.onCommandList((List<DeviceCommand>) null);
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.COMMAND_RESULT)) {
				// Only the first converted command is reported. Failure or an empty conversion
				// reports null.
				String successOrFailureStr = PosListener.find(allEntries, "DE").value;
				if (successOrFailureStr != null) {
					try {
						boolean isSuccess = false;
						switch (Integer.parseInt(successOrFailureStr, 16)) {
						case 0x00:
							isSuccess = true;
							break;
						case 0x01:
							isSuccess = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						List<DeviceCommand> commands = ByteUtil.toCommandList(allEntries);
						if (!isSuccess || commands.size() <= 0) {
							listener.onCommandResult((DeviceCommand) null);
						} else {
							listener.onCommandResult(commands.get(0));
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.STRING_TAG_RESULT)) {
				// On success DF824A is passed on even when it is missing, in which case the
				// listener gets null. Failure passes an empty string.
				String successOrFailureStr = PosListener.find(allEntries, "DE").value;
				String stringTagStr = PosListener.find(allEntries, "DF824A").value;
				if (successOrFailureStr != null) {
					try {
						boolean isSuccess = false;
						switch (Integer.parseInt(successOrFailureStr, 16)) {
						case 0x00:
							isSuccess = true;
							break;
						case 0x01:
							isSuccess = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						if (isSuccess) {
							listener.onStringTag(stringTagStr);
						} else {
							listener.onStringTag("");
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.FLAG_RESULT)) {
				// DE 00 reports true, 01 reports false, and other values report UNKNOWN.
				String successOrFailureStr = PosListener.find(allEntries, "DE").value;
				if (successOrFailureStr != null) {
					try {
						boolean isSuccess = false;
						switch (Integer.parseInt(successOrFailureStr, 16)) {
						case 0x00:
							isSuccess = true;
							break;
						case 0x01:
							isSuccess = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						if (isSuccess) {
							listener.onFlagResult(true);
						} else {
							listener.onFlagResult(false);
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.TAG_TABLE_RESULT)) {
				// On success every entry is converted into a tag table. Failure reports null.
				String successOrFailureStr = PosListener.find(allEntries, "DE").value;
				if (successOrFailureStr != null) {
					try {
						boolean isSuccess = false;
						switch (Integer.parseInt(successOrFailureStr, 16)) {
						case 0x00:
							isSuccess = true;
							break;
						case 0x01:
							isSuccess = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						if (isSuccess) {
							listener.onTagTable(ByteUtil.toTagTable(allEntries));
						} else {
							listener.onTagTable((Hashtable<String, String>) null);
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.TLV_DATA_RESULT)) {
				// On success every entry except DE is joined back into one string of tag, length
				// and value. Failure reports an empty string.
				String successOrFailureStr = PosListener.find(allEntries, "DE").value;
				if (successOrFailureStr != null) {
					try {
						boolean isSuccess = false;
						switch (Integer.parseInt(successOrFailureStr, 16)) {
						case 0x00:
							isSuccess = true;
							break;
						case 0x01:
							isSuccess = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						if (isSuccess) {
							String dataStr = "";
							for (int i = 0; i < allEntries.size(); i++) {
								TlvEntry entry = allEntries.get(i);
								if (!entry.tag.equalsIgnoreCase("DE")) {
									dataStr += entry.tag + entry.length + entry.value;
								}
							}
							listener.onTlvData(dataStr);
						} else {
							listener.onTlvData("");
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.SET_TSK_READY)) {
				// A single 00 byte means the device is ready, so the stored TSK is sent as the new
				// pending frame with a fresh retry count. Any other payload reports failure with
				// an error message.
				if (responseFrame.getData().length == 1 && responseFrame.getData()[0] == 0x00) {
					String keyStr = ByteUtil.toHex(keyTsk, byte[].class);
					keyStr = (keyStr == null ? "" : keyStr);
					retryCount = 0;
					currentFrame = new ApduCommand(CommandCodes.SET_TSK, (byte) 0x00, (byte) 0x00, ByteUtil.hexToBytes(keyStr));
					commLink.send(currentFrame);
				} else {
					Hashtable<String, String> result = new Hashtable<String, String>();
					result.put("errorMessage", "Failed to set TSK");
					listener.onKeyDataResult(false, result);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.SET_TKEK_READY)) {
				// The same readiness check as the TSK step, but it sends the stored TKEK.
				if (responseFrame.getData().length == 1 && responseFrame.getData()[0] == 0x00) {
					String keyStr = ByteUtil.toHex(keyTkek, byte[].class);
					keyStr = (keyStr == null ? "" : keyStr);
					retryCount = 0;
					currentFrame = new ApduCommand(CommandCodes.SET_TKEK, (byte) 0x00, (byte) 0x00, ByteUtil.hexToBytes(keyStr));
					commLink.send(currentFrame);
				} else {
					Hashtable<String, String> result = new Hashtable<String, String>();
					result.put("errorMessage", "Failed to set TKEK");
					listener.onKeyDataResult(false, result);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.SET_TCMACK_READY)) {
				// The same readiness check again, this time sending the stored TCMACK key.
				if (responseFrame.getData().length == 1 && responseFrame.getData()[0] == 0x00) {
					String keyStr = ByteUtil.toHex(keyTcmac, byte[].class);
					keyStr = (keyStr == null ? "" : keyStr);
					retryCount = 0;
					currentFrame = new ApduCommand(CommandCodes.SET_TCMACK, (byte) 0x00, (byte) 0x00, ByteUtil.hexToBytes(keyStr));
					commLink.send(currentFrame);
				} else {
					Hashtable<String, String> result = new Hashtable<String, String>();
					result.put("errorMessage", "Failed to set TCMACK");
					listener.onKeyDataResult(false, result);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.KEY_SETUP_DONE)) {
				// A single 00 byte completes key loading with a null table. Anything else reports
				// failure.
				if (responseFrame.getData().length == 1 && responseFrame.getData()[0] == 0x00) {
					listener.onKeyDataResult(true, (Hashtable<String, String>) null);
				} else {
					Hashtable<String, String> result = new Hashtable<String, String>();
					result.put("errorMessage", "Failed to set TCMACK");
					listener.onKeyDataResult(false, result);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.KEY_DATA_RESULT)) {
				// DE selects the outcome. Success returns DF827E as data, and failure returns
				// DF827F decoded from hex bytes as errorMessage. Each table holds only one of the
				// two keys.
				String successOrFailureStr = PosListener.find(allEntries, "DE").value;
				String dataStr = PosListener.find(allEntries, "DF827E").value;
				String messageStr = PosListener.find(allEntries, "DF827F").value;
				if (successOrFailureStr != null) {
					try {
						boolean isSuccess = false;
						switch (Integer.parseInt(successOrFailureStr, 16)) {
						case 0x00:
							isSuccess = true;
							break;
						case 0x01:
							isSuccess = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						dataStr = (dataStr == null ? "" : dataStr);
						messageStr = (messageStr == null ? "" : new String(ByteUtil.hexToBytes(messageStr)));
						Hashtable<String, String> result = new Hashtable<String, String>();
						if (isSuccess) {
							result.put("data", dataStr);
						} else {
							result.put("errorMessage", messageStr);
						}

						listener.onKeyDataResult(isSuccess, result);
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.SECURE_DATA_RESULT)) {
				// Handled like KEY_DATA_RESULT but reported through onSecureDataResult.
				String successOrFailureStr = PosListener.find(allEntries, "DE").value;
				String dataStr = PosListener.find(allEntries, "DF827E").value;
				String messageStr = PosListener.find(allEntries, "DF827F").value;
				if (successOrFailureStr != null) {
					try {
						boolean isSuccess = false;
						switch (Integer.parseInt(successOrFailureStr, 16)) {
						case 0x00:
							isSuccess = true;
							break;
						case 0x01:
							isSuccess = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						dataStr = (dataStr == null ? "" : dataStr);
						messageStr = (messageStr == null ? "" : new String(ByteUtil.hexToBytes(messageStr)));
						Hashtable<String, String> result = new Hashtable<String, String>();
						if (isSuccess) {
							result.put("data", dataStr);
						} else {
							result.put("errorMessage", messageStr);
						}

						listener.onSecureDataResult(isSuccess, result);
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.SWITCH_STATUS)) {
				// DE 00 or 01 is passed on as a boolean, and no acknowledgement is sent.
				String successOrFailureStr = PosListener.find(allEntries, "DE").value;
				if (successOrFailureStr != null) {
					try {
						boolean isSuccess = false;
						switch (Integer.parseInt(successOrFailureStr, 16)) {
						case 0x00:
							isSuccess = true;
							break;
						case 0x01:
							isSuccess = false;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						listener.onSwitchStatus(isSuccess);
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.STATUS_RESPONSE)) {
				// During auto configuration this reply counts as a failed echo. Otherwise the
				// pending frame is resent when the second byte of its command is even; with no
				// pending frame or an odd byte, onKeyStatus is called. currentFrame is still set
				// because onDataReceived does not clear it for this command, and the resend leaves
				// retryCount unchanged.
				if (GlobalState.autoConfigRunning) {
					GlobalState.onEchoResult(false);
				} else if (currentFrame == null || (currentFrame.getCommand()[1] % 2 != 0)) {
					listener.onKeyStatus();
				} else { // resend the pending frame when its instruction byte is even
					commLink.send(currentFrame);
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.TEST_COMMAND)) {
				// DF8231 codes 00 to 0D name the test. If DF8234 is present, it reports a pass for
				// 00 and a fail otherwise. If it is absent, DF8232 is passed on as data. No
				// acknowledgement is sent.
				String commandTypeStr = PosListener.find(allEntries, "DF8231").value;
				String dataStr = PosListener.find(allEntries, "DF8232").value;
				String errorStr = PosListener.find(allEntries, "DF8234").value;
				if (commandTypeStr != null) {
					try {
						ControllerCore.CommandCallback command;
						switch (Integer.parseInt(commandTypeStr, 16)) {
						case 0x00:
							command = ControllerCore.CommandCallback.TEST_UID;
							break;
						case 0x01:
							command = ControllerCore.CommandCallback.TEST_BUZZER;
							break;
						case 0x02:
							command = ControllerCore.CommandCallback.TEST_KEYPAD;
							break;
						case 0x03:
							command = ControllerCore.CommandCallback.TEST_LCD;
							break;
						case 0x04:
							command = ControllerCore.CommandCallback.TEST_ICC;
							break;
						case 0x05:
							command = ControllerCore.CommandCallback.TEST_MAGHEAD;
							break;
						case 0x06:
							command = ControllerCore.CommandCallback.TEST_LED;
							break;
						case 0x07:
							command = ControllerCore.CommandCallback.TEST_EXTFLASH;
							break;
						case 0x08:
							command = ControllerCore.CommandCallback.TEST_NFC;
							break;
						case 0x09:
							command = ControllerCore.CommandCallback.TEST_BLUETOOTH;
							break;
						case 0x0A:
							command = ControllerCore.CommandCallback.TEST_TAMPER;
							break;
						case 0x0B:
							command = ControllerCore.CommandCallback.TEST_SAMCARD;
							break;
						case 0x0C:
							command = ControllerCore.CommandCallback.TEST_GPIO;
							break;
						case 0x0D:
							command = ControllerCore.CommandCallback.TEST_NFC_CARRIER;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						if (errorStr != null) {
							try {
								if (Integer.parseInt(errorStr, 16) == 0x00) {
									listener.onTestStatus(command, true);
								} else {
									listener.onTestStatus(command, false);
								}
							} catch (Exception e) {
								listener.onError(ErrorCode.UNKNOWN, "");
							}
						} else {
							dataStr = (dataStr == null ? "" : dataStr);
							listener.onTestData(command, dataStr);
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				} else {
					listener.onError(ErrorCode.UNKNOWN, "");
				}
			} else if (Arrays.equals(responseFrame.getCommand(), CommandCodes.TEST_RESULT)) {
				// Both DF8231 and DF8233 are required, and a frame without either one is ignored
				// with no reply. DF8233 codes 00 to 05 map to result values. The acknowledgement
				// is sent only after both codes are recognised.
				String commandTypeStr = PosListener.find(allEntries, "DF8231").value;
				String resultCodeStr = PosListener.find(allEntries, "DF8233").value;
				String dataStr = PosListener.find(allEntries, "DF8232").value;
				if (commandTypeStr != null && resultCodeStr != null) {
					try {
						ControllerCore.CommandCallback command;
						switch (Integer.parseInt(commandTypeStr, 16)) {
						case 0x00:
							command = ControllerCore.CommandCallback.TEST_UID;
							break;
						case 0x01:
							command = ControllerCore.CommandCallback.TEST_BUZZER;
							break;
						case 0x02:
							command = ControllerCore.CommandCallback.TEST_KEYPAD;
							break;
						case 0x03:
							command = ControllerCore.CommandCallback.TEST_LCD;
							break;
						case 0x04:
							command = ControllerCore.CommandCallback.TEST_ICC;
							break;
						case 0x05:
							command = ControllerCore.CommandCallback.TEST_MAGHEAD;
							break;
						case 0x06:
							command = ControllerCore.CommandCallback.TEST_LED;
							break;
						case 0x07:
							command = ControllerCore.CommandCallback.TEST_EXTFLASH;
							break;
						case 0x08:
							command = ControllerCore.CommandCallback.TEST_NFC;
							break;
						case 0x09:
							command = ControllerCore.CommandCallback.TEST_BLUETOOTH;
							break;
						case 0x0A:
							command = ControllerCore.CommandCallback.TEST_TAMPER;
							break;
						case 0x0B:
							command = ControllerCore.CommandCallback.TEST_SAMCARD;
							break;
						case 0x0C:
							command = ControllerCore.CommandCallback.TEST_GPIO;
							break;
						case 0x0D:
							command = ControllerCore.CommandCallback.TEST_NFC_CARRIER;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						ControllerCore.CommandResultCallback result;
						switch (Integer.parseInt(resultCodeStr, 16)) {
						case 0x00:
							result = ControllerCore.CommandResultCallback.SUCCESS;
							break;
						case 0x01:
							result = ControllerCore.CommandResultCallback.FAIL;
							break;
						case 0x02:
							result = ControllerCore.CommandResultCallback.CANCEL;
							break;
						case 0x03:
							result = ControllerCore.CommandResultCallback.TIMEOUT;
							break;
						case 0x04:
							result = ControllerCore.CommandResultCallback.NOT_DEFINE;
							break;
						case 0x05:
							result = ControllerCore.CommandResultCallback.INVESTIGATE;
							break;
						default:
							listener.onError(ErrorCode.UNKNOWN, "");
							return;
						}

						sendFrame(CommandCodes.TEST_RESULT_ACK, (byte) 0);
						dataStr = (dataStr == null ? "" : dataStr);
						if (!silent) {
							listener.onTestResult(command, result, dataStr);
						}
					} catch (Exception e) {
						listener.onError(ErrorCode.UNKNOWN, "");
					}
				}
			}
		} else {
			// The payload is not TLV and is not one of the raw key replies, so the pending command
			// is resent marked with status 12.
			sendStatusByte((byte) 12);
		}
	}

	/**
	 * Entry point for every frame from the link. It validates the frame, updates the pending-frame
	 * and battery state, and then acts on the status byte. Any failed check requests a resend with
	 * status 15.
	 */
	protected final void onDataReceived(byte[] response, boolean silent) {
		// Frames of five bytes or fewer are too short for the header and checksum and are treated
		// as corrupt.
		if (response.length <= 5) {
			sendStatusByte((byte) 15);
			return;
		}

		// Bytes 3 and 4 hold a big-endian payload length n, and the frame must have at least n + 6
		// bytes. Example: 00 04 gives n = 4, so at least 10 bytes are needed, and byte 9 must
		// equal the checksum of bytes 0 to 8.
		int frameSize = ((((int) response[3]) & 0xff) << 8) | (((int) response[4]) & 0xff);
		if (response.length < frameSize + 6) {
			sendStatusByte((byte) 15);
			return;
		}

		byte[] temp = new byte[frameSize + 5];
		System.arraycopy(response, 0, temp, 0, temp.length);

		byte expectedCheckValue = ChecksumUtil.checksum(temp);
		if (expectedCheckValue != response[temp.length]) {
			sendStatusByte((byte) 15);
			return;
		}

		ApduCommand frame = new ApduCommand(response);

		// Any reply other than STATUS_RESPONSE, except one with status 15, ends the wait for the
		// pending command, so later retries do not resend it. Silent frames leave the pending
		// command in place.
		if (!Arrays.equals(frame.getCommand(), CommandCodes.STATUS_RESPONSE) && !silent && frame.getStatus() != 15) {
			currentFrame = null;
		}

		// 0x01 reports LOW once until the battery state changes. 0x02 reports CRITICALLY_LOW on
		// every frame. Any other value resets the once-only flag.
		if (frame.getBatteryStatus() == 0x01) {
			if (!lowBatteryReported) {
				listener.onBatteryLow(ControllerCore.CardDataCallback.LOW);
				lowBatteryReported = true;
			}
		} else if (frame.getBatteryStatus() == 0x02) {
			// A critically low frame returns before its status is examined, so it gets no
			// acknowledgement and no dispatch. currentFrame has already been cleared above.
			listener.onBatteryLow(ControllerCore.CardDataCallback.CRITICALLY_LOW);
			return;
		} else {
			lowBatteryReported = false;
		}

		// 0 dispatches the content. 15 is the device asking for a resend. 11, 12 and 13 become the
		// matching error codes. Other values are ignored.
		if (frame.getStatus() == 0) {
			dispatchResponse(frame, silent);
		} else if (frame.getStatus() == 15) {
			// Status 15 resends the pending command with status 0, and it counts toward the
			// two-resend limit.
			sendStatusByte((byte) 0);
		} else if (frame.getStatus() == 13) {
			listener.onError(ErrorCode.CMD_NOT_SUPPORT, "");
		} else if (frame.getStatus() == 12) {
			listener.onError(ErrorCode.INPUT_INVALID, "");
		} else if (frame.getStatus() == 11) {
			listener.onError(ErrorCode.DEVICE_BUSY, "");
		} else {
			frame.getStatus();
		}
	}

	/**
	 * Stops the link without closing it or clearing commLink, so a later openLink keeps the
	 * existing link.
	 */
	protected static void stopCommLink() {
		if (commLink != null) {
			commLink.stop();
		}
	}

	/**
	 * Closes the link only when the caller names its current mode, and reports a mode error
	 * otherwise. With no link, nothing happens.
	 */
	protected static void closeMode(ControllerCore.ConnectionMode type) {
		if (commLink != null) {
			if (type == commLink.getConnectionMode()) {
				if (commLink != null) {
					commLink.close();
					commLink = null;
				}
			} else {
				listener.onError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
			}
		}
	}

	protected static void clearPendingFrame() {
		currentFrame = null;
	}

	/**
	 * Starts an echo test. Only when the listener reports a connection does it send the frame and
	 * return true; otherwise it calls onNotConnected and returns false. The frame becomes the
	 * pending frame with a fresh retry count.
	 */
	protected static boolean sendRandomPayload() {
		boolean success = false;

		if (!listener.isConnected()) {
			listener.onNotConnected();
		} else {
			String dataToEcho = "";

			// DF39 carries the link's maximum frame size, and DF45 then fills the rest of the
			// frame. Example: with a maximum of 1000 and a 5-byte DF39 TLV, DF45 gets 1000 - 8 - 2
			// - 5 = 985 bytes.
			dataToEcho = ByteUtil.toTlv(CommLink.maxFrameSizes.get(commLink.getConnectionMode()), "DF39");

			String payload = "";
			payload = payload + dataToEcho;
			// fill the rest of the frame with counting bytes
			byte[] randomData = new byte[CommLink.maxFrameSizes.get(commLink.getConnectionMode()).intValue() - 8 - 2 - payload.length() / 2];
			for (int i = 0; i < randomData.length; i++) {
				randomData[i] = (byte) i;
			}
			payload = payload + ByteUtil.toTlv(randomData, "DF45");
			// These two firmware versions get large frames turned off on the link before the echo
			// frame is sent.
			if (firmwareVersion.equalsIgnoreCase("9.00.13.21") || firmwareVersion.equalsIgnoreCase("9.00.12.20")) {
				commLink.largeFrameEnabled = false;
			}

			retryCount = 0;
			currentFrame = new ApduCommand(CommandCodes.ECHO, (byte) 0x00, (byte) 0x00, ByteUtil.hexToBytes(payload));
			commLink.send(currentFrame);

			success = true;
		}

		return success;
	}

	/**
	 * Sends tag set tagIndex as a TAG_DATA_REQUEST and makes it the pending frame. It does not
	 * advance tagIndex; the TAG_DATA_RESULT branch does that.
	 */
	protected static void sendNextTagSet() {
		if (commLink == null) {
			listener.onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else if (!listener.isConnected()) {
			listener.onNotConnected();
		} else {
			String df2eValue = tagDf2eValues[tagIndex];
			String df4fValue = tagDf4fValues[tagIndex];
			String df2bValue = tagDf2bValues[tagIndex];
			String tlv = ("");
			// Each value is hex, so its length in bytes is half the string length. Example: 9F1A
			// is encoded with length 2.
			tlv = tlv + "DF2E" + ByteUtil.encodeLength(df2eValue.length() / 2) + df2eValue;
			tlv = tlv + "DF4F" + ByteUtil.encodeLength(df4fValue.length() / 2) + df4fValue;
			tlv = tlv + "DF2B" + ByteUtil.encodeLength(df2bValue.length() / 2) + df2bValue;

			retryCount = 0;
			currentFrame = new ApduCommand(CommandCodes.TAG_DATA_REQUEST, (byte) 0x00, (byte) 0x00, ByteUtil.hexToBytes(tlv));
			commLink.send(currentFrame);
		}
	}

	/**
	 * Sends a FIRMWARE_BLOCK frame for the block the device requested and makes it the pending
	 * frame with a fresh retry count, so a corrupt reply resends this block.
	 */
	private static void sendFirmwareBlock(int blockIndex) {
		if (commLink == null) {
			listener.onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else if (!listener.isConnected()) {
			listener.onNotConnected();
		} else {
			String lastBlockStr = ByteUtil.toHex(Integer.valueOf((int) Math.ceil(((Object[]) null).length / 512.0) - 1), Integer.class);
			String tlv = ("");
			// The frame carries three TLVs in order: DF8223 with the last block index, DF8222 with
			// the requested index, and DF1C with the block bytes.
			tlv = tlv + "DF8223" + ByteUtil.encodeLength(lastBlockStr.length() / 2) + lastBlockStr;
			String blockIndexStr = ByteUtil.toHex(Integer.valueOf(blockIndex), Integer.class);
			tlv = tlv + "DF8222" + ByteUtil.encodeLength(blockIndexStr.length() / 2) + blockIndexStr;
			// blocks are 512 bytes long
			byte[] block = new byte[Math.min(512, ((Object[]) null).length - (blockIndex << 9))];
			// blockIndex << 9 is the byte offset of the block, which is blockIndex times 512. For
			// example, block 3 starts at byte 1536.
			System.arraycopy(null, blockIndex << 9, block, 0, block.length);
			String blockStr = ByteUtil.toHex(block, byte[].class);
			tlv = tlv + "DF1C" + ByteUtil.encodeLength(blockStr.length() / 2) + blockStr;

			retryCount = 0;
			currentFrame = new ApduCommand(CommandCodes.FIRMWARE_BLOCK, (byte) 0x00, (byte) 0x00, ByteUtil.hexToBytes(tlv));
			commLink.send(currentFrame);
		}
	}

	/**
	 * Like the other start methods below, this runs a task on a new thread with this handler and
	 * returns at once. Results arrive later through listener callbacks.
	 */
	protected final void startTextAction(String str) {
		new Thread(new StringResultTask(this, str)).start();
	}

	protected final void startPinEntryResult(String str) {
		new Thread(new PinEntryResultTask(this, str)).start();
	}

	protected final void startFlagAction(boolean z) {
		new Thread(new VerifyIdResultTask(this, z)).start();
	}

	/**
	 * Sends the next configValues item as a DF2B TLV while items remain. When configValues is null
	 * or used up, it hands tagsWithValues to the listener and the flow ends.
	 */
	private static void sendNextCaEntry() {
		if (configValues != null && commandIndex < configValues.length) {
			if (commLink == null) {
				listener.onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
			} else if (!listener.isConnected()) {
				listener.onNotConnected();
			} else {
				String valueStr = configValues[commandIndex];
				String tlv = ("");
				tlv = tlv + "DF2B";
				tlv = tlv + ByteUtil.encodeLength(valueStr.length() / 2);
				tlv = tlv + valueStr;
				// commandIndex advances before the send, so a resend of this frame through
				// sendStatusByte does not skip an item.
				commandIndex++;

				retryCount = 0;
				currentFrame = new ApduCommand(CommandCodes.TAG_DATA_REQUEST, (byte) 0x00, (byte) 0x00, ByteUtil.hexToBytes(tlv));
				commLink.send(currentFrame);
			}
		} else {
			listener.onIntegerMapEvent(tagsWithValues);
		}
	}

	protected final void startIndexedAction(int index) {
		new Thread(new IndexedActionTask(this, index)).start();
	}

	protected final void startTableAction(Hashtable<String, Object> args) {
		new Thread(new TableActionTask(this, args)).start();
	}

	protected final void startNamedAction(String str) {
		new Thread(new NamedActionTask(this, str)).start();
	}

	protected final void startDataAction(Hashtable<String, Object> args) {
		new Thread(new DataActionTask(this, args)).start();
	}

	protected final void startBooleanAction(boolean z) {
		new Thread(new FinalConfirmTask(this, z)).start();
	}

	protected final void startDisplayAction(DeviceCommand command) {
		new Thread(new DisplayActionTask(this, command)).start();
	}

	protected final void startPinEncryption(Hashtable<String, Object> args) {
		new Thread(new EncryptPinTask(this, args)).start();
	}

	protected final void startRawCommand(String str) {
		new Thread(new SendRawCommandTask(this, str)).start();
	}

	protected final void startResultAction(Hashtable<String, String> result) {
		new Thread(new ResultActionTask(this, result)).start();
	}

	protected final void startMapAction(Hashtable<Integer, String[]> batch) {
		new Thread(new BatchExchangeTask(this, batch)).start();
	}

	protected final void startConfigAction(Hashtable<String, Object> data) {
		new Thread(new ConfigActionTask(this, data)).start();
	}

	/**
	 * Reports NONE when no link exists, instead of failing.
	 */
	protected static ControllerCore.ConnectionMode getCurrentMode() {
		return commLink != null ? commLink.getConnectionMode() : ControllerCore.ConnectionMode.NONE;
	}

	protected final void startStatusQuery() {
		new Thread(new StatusQueryTask(this)).start();
	}

	protected final void startTerminalTime(String str) {
		new Thread(new TerminalTimeTask(this, str)).start();
	}

	protected final void startApduExchange(String str) {
		new Thread(new ExchangeApduTask(this, str)).start();
	}

	protected final void startParameterAction(Hashtable<String, Object> data) {
		new Thread(new ParameterActionTask(this, data)).start();
	}

	protected final void startOptionsAction(Hashtable<String, Object> data) {
		new Thread(new OptionsActionTask(this, data)).start();
	}

	/**
	 * A link is created only when none exists. An existing link is kept and these arguments are
	 * ignored, so closeMode must be called first to switch transports.
	 */
	protected final void openLink(ControllerCore.ConnectionMode type, BluetoothSocket bth, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic readingCharacteristic, GattCallback gattCallback, boolean withPrint, Object audioConfig, Hashtable<String, String> deviceConfig, InputStream emulatorInputStream, OutputStream helperOutputStream, PipedInputStream pipedInputStream, PipedOutputStream pipedOutputStream) {
		if (commLink == null) {
			commLink = new CommLink(listener, this, type, bth, bluetoothGatt, readingCharacteristic, gattCallback, withPrint, audioConfig, deviceConfig, emulatorInputStream, helperOutputStream, pipedInputStream, pipedOutputStream);
		}
	}

	protected final void startCancelPinEntry() {
		new Thread(new CancelPinEntryTask(this)).start();
	}

	protected final void startInfoQuery() {
		new Thread(new InfoQueryTask(this)).start();
	}

	protected final void startBatchAction(Hashtable<String, Object> data) {
		new Thread(new BatchActionTask(this, data)).start();
	}

	protected final void startCancelSelect() {
		new Thread(new CancelSelectTask(this)).start();
	}

	protected final void startCancelSetAmount() {
		new Thread(new CancelSetAmountTask(this)).start();
	}

	protected final void startPollAction() {
		new Thread(new PollTask(this)).start();
	}

	protected final void startSyncAction() {
		new Thread(new SyncTask(this)).start();
	}

	protected final void startResetAction() {
		new Thread(new ResetTask(this)).start();
	}

	protected final void startClearAction() {
		new Thread(new ClearTask(this)).start();
	}

	protected final void startWakeAction() {
		new Thread(new WakeTask(this)).start();
	}

	protected final void startEmv(Hashtable<String, Object> data) {
		new Thread(new EmvStartTask(this, data)).start();
	}

	protected final void startRefreshAction() {
		new Thread(new RefreshTask(this)).start();
	}

	protected final void startCheckAction() {
		new Thread(new CheckTask(this)).start();

	}

	protected final void startStopAction() {
		new Thread(new StopTask(this)).start();
	}

	protected final void startAbortAction() {
		new Thread(new AbortTask(this)).start();
	}

	protected final void startPowerOnIcc() {
		new Thread(new PowerOnIccTask(this)).start();
	}

	/**
	 * Checks the link and connection, then builds the amount TLV, adding DF32 when currency
	 * characters are given. Returns false after reporting INPUT_INVALID when both amounts are
	 * missing or any value cannot be encoded.
	 */
	protected final boolean startPayment(Hashtable<String, Object> transDetail) {
		boolean success = false;

		if (commLink == null) {
			listener.onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else if (!listener.isConnected()) {
			listener.onNotConnected();
		} else {
			String inputData = "";
			try {
				Object amountObj = transDetail.get("amount");
				Object cashbackAmountObj = transDetail.get("cashbackAmount");
				if (amountObj == null && cashbackAmountObj == null) {
					listener.onError(ErrorCode.INPUT_INVALID, "");
					return success;
				}

				String amountTlv = ByteUtil.toAmountTlv(amountObj, cashbackAmountObj, transDetail.get("currencyCode"), transDetail.get("transactionType"));
				if (amountTlv == null) {
					listener.onError(ErrorCode.INPUT_INVALID, "");
					return success;
				}
				inputData += amountTlv;

				Object currencyCharactersObj = transDetail.get("currencyCharacters");
				if (currencyCharactersObj != null) {
					String currencyCharactersTlv = ByteUtil.toTlv(currencyCharactersObj, "DF32");
					if (currencyCharactersTlv == null) {
						listener.onError(ErrorCode.INPUT_INVALID, "");
						return success;
					}
					inputData += currencyCharactersTlv;
				}
			} catch (Exception e) {
				listener.onError(ErrorCode.INPUT_INVALID, "");
				return success;
			}

			// In audio mode, unless the device has already asked for the amount, the TLV is stored
			// in pendingAmount instead of being sent by a task. Both paths return true.
			if (waitingForAmount || commLink.getConnectionMode() != ControllerCore.ConnectionMode.AUDIO) {
				new Thread(new PrepareTransactionTask(this, inputData)).start();
			} else {
				pendingAmount = inputData; // sent once the device reports it is ready for the amount
			}
			success = true;
		}

		return success;
	}

	/**
	 * The swipe controller's configuration is reset, when one exists, before the enable task
	 * starts.
	 */
	protected final void resetAndStart() {
		if (ControllerCore.emvSwipeController != null) {
			ControllerCore.emvSwipeController.resetConfig();
		}
		new Thread(new EnableReaderTask(this)).start();
	}

	/**
	 * Only audio links are accepted. The checks run in order: link present, audio mode, connected,
	 * a swipe controller that takes over, and finally DEVICE_BUSY if auto configuration is already
	 * running.
	 */
	protected final void startAutoConfigFlow() {
		if (commLink == null) {
			listener.onError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
		} else if (commLink.getConnectionMode() != ControllerCore.ConnectionMode.AUDIO) {
			listener.onError(ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, "");
		} else if (!listener.isConnected()) {
			listener.onNotConnected();
		} else if (ControllerCore.emvSwipeController != null) {
			ControllerCore.emvSwipeController.startAutoConfig();
		} else if (GlobalState.autoConfigRunning) {
			listener.onError(ErrorCode.DEVICE_BUSY, "");
		} else {
			new Thread(new DisableReaderTask(this)).start();
		}
	}

	protected final void startKeyIndexChange(String str) {
		new Thread(new ChangeKeyIndexTask(this, str)).start();
	}

	/**
	 * Without a swipe controller, cancelling stops the link's auto configuration before
	 * GlobalState is cancelled. If auto configuration is not running, nothing happens.
	 */
	protected static void cancelAutoConfig() {
		if (ControllerCore.emvSwipeController != null) {
			ControllerCore.emvSwipeController.cancelAutoConfig();
		} else {
			if (GlobalState.autoConfigRunning) {
				commLink.stopAutoConfig();
				GlobalState.cancel();
			}
		}
	}

	/**
	 * Refuses with DEVICE_BUSY while auto configuration is running. Otherwise the configuration is
	 * passed to the swipe controller, when one exists, and GlobalState is started with it.
	 */
	protected static void startAutoConfig(String config) {
		if (GlobalState.autoConfigRunning) {
			listener.onError(ErrorCode.DEVICE_BUSY, "");
		} else {
			if (ControllerCore.emvSwipeController != null) {
				ControllerCore.emvSwipeController.setAutoConfig(config);
			}
			GlobalState.start(config);
		}
	}
}
