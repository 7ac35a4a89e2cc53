/*
 * Drives a card-reader device over Bluetooth through an AndroidDeviceApi instance: connecting and
 * disconnecting, reading cards, requesting PINs, loading master and working keys, computing MACs,
 * and storing or reading custom and identity data. Each operation builds a byte command, sends it
 * through transCommand into a 300-byte buffer, and checks the last two reply bytes, where 0x90
 * 0x00 is treated as success. Most public methods first check a shared static Bluetooth connection
 * flag through isConnected. Results go back both as return values and through the optional
 * IDeviceDelegate set by setDelegate, whose every callback is null-guarded. readCard asks the
 * device for its model and then takes one of two card-reading flows; the PIN-capable flow finishes
 * with confirmTransaction.
 */
package com.cylalix.mpos.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.cylalix.adiplugins.ADIPlugin;
import com.cylalix.bluetooth.manage.util.BlueToothConfig;
import com.cylalix.bluetooth.manage.util.BlueToothUtil;
import com.cylalix.bluetoothsdk.util.Utils;
import com.cylalix.device.inter.AndroidDeviceApi;
import com.cylalix.mpos.api.util.HexUtils;
import com.cylalix.mpos.api.util.TlvData;
import com.cylalix.mpos.api.util.TlvParser;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The class-level NewApi suppression covers the whole class, so platform API-level lint warnings
 * are silenced for every method here, not only for queryDeviceSn.
 */
@SuppressLint("NewApi")
public class DeviceApi implements IDeviceApi {

	/**
	 * Log tag taken from the simple class name, so every log line from this class is tagged
	 * "DeviceApi".
	 */
	private String logTag = DeviceApi.class.getSimpleName();
	/**
	 * Android context kept for initDevice and connectDevice, which pass it on to the device layer
	 * and the Bluetooth plugin.
	 */
	private Context context; 
	/**
	 * Transport to the reader, created once in the constructor; every command in this class goes
	 * through its transCommand method.
	 */
	private AndroidDeviceApi deviceApi;
	/**
	 * Optional callback receiver; it may stay null, which is why each callback site checks it
	 * first.
	 */
	private IDeviceDelegate delegate;

	
	/**
	 * Construction opens no connection; callers still need initDevice and connectDevice before
	 * device commands can succeed.
	 */
	public DeviceApi(Context context){
		this.context = context;
		deviceApi = new AndroidDeviceApi();
	}

	
	/**
	 * Sends a command and returns the reply trimmed to the received length. A reply needs at least
	 * two bytes, the status word, to count; a shorter or negative length is logged and gives null,
	 * as does a null command. Callers must check for null before reading the status bytes at
	 * length - 2 and length - 1.
	 */
	private byte[] sendCommand(byte[] command) {
		byte[] response = new byte[300];
		if (deviceApi == null || command == null)
			return null;
		int recvLen = deviceApi.transCommand(command, command.length, response, 3000);
		if (recvLen >= 2) {
			response = Arrays.copyOfRange(response, 0, recvLen);
		} else {
			Log.d(logTag,"数据返回长度:" + recvLen);
			return null;
		}
		return response;
	}
	
	
	/**
	 * Same send-and-trim logic as sendCommand, but a short or failed reply is not logged;
	 * getDeviceCSN uses it so that probing the serial number leaves nothing in the log.
	 */
	private byte[] sendCommandSilent(byte[] command) {
		byte[] response = new byte[300];
		if (deviceApi == null || command == null)
			return null;
		int recvLen = deviceApi.transCommand(command, command.length, response, 3000);
		if (recvLen >= 2) {
			response = Arrays.copyOfRange(response, 0, recvLen);
		} else {
			return null;
		}
		return response;
	}


	/**
	 * Unlike the public methods, this does not check isConnected first and sends straight through
	 * deviceApi.
	 */
	@SuppressLint("NewApi")
	private String queryDeviceSn(byte[] command) {
		// The parser is given the set of tag bytes it should recognise; only the first TLV found
		// is used below.
		TlvParser tlvParser = new TlvParser(new byte[] { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a });
		byte[] response = new byte[300];
		int recvLen = deviceApi.transCommand(command, command.length, response, 3000);
		// Needs more than two bytes, so a reply made of only the status word 0x90 0x00 with no
		// payload returns null rather than an empty serial.
		if (recvLen > 2 && response[recvLen - 2] == (byte) 0x90 && response[recvLen - 1] == 0x00) {
			byte[] data = new byte[recvLen - 2];
			System.arraycopy(response, 0, data, 0, data.length);
			// The payload, without the two status bytes, is parsed as TLV data, and the first
			// element's value becomes the serial as a hex string.
			TlvData[] tlvs = tlvParser.parseTlv(data);
			if (tlvs != null && tlvs.length > 0) {
				return Utils.bytesToHexString(tlvs[0].getData(), tlvs[0].getData().length);
			}
		}
		return null;
	}	
	
    /**
     * 读卡基础接口
     * @param amount 交易金额
     * @param time 交易时间
     * @param transactionType 交易类型	
     * @param cardType 刷卡类型
     * @return 读卡信息
     */
	private HashMap readCardBasic(String amount, String time, byte transactionType, int cardType) {
		// Checks run in order: connection, then amount length of at most 12 characters, then time
		// length of exactly 12. A bad length is also reported to the delegate with code "01" and
		// type 4; a missing connection is only logged. In each case the method returns null and
		// sends nothing.
		if (!isConnected()) {
			Log.e(logTag, "无设备连接，无法通讯！");
			return null;
		}
		if (amount.length() > 12) {
			Log.e(logTag, "传入的交易金额长度不对！");
			if (delegate != null)
				delegate.onReceiveError("01",4,"传入的交易金额长度不对！");
			return null;
		}
		if (time.length() != 12) {
			Log.e(logTag, "传入的交易时间不对！");
			if (delegate != null)
				delegate.onReceiveError("01",4,"传入的交易时间长度不对！");
			return null;
		}

		// The same map is filled on every exit path that does not return null, passed to
		// delegate.onReadCard, and returned.
		HashMap<String, String> cardReadData = new HashMap<String, String>();

		String cardNo = "";
		String encTrack2Ex = "";
		String encTrack3Ex = "";
		String expiredDate = "";
		String serviceCode = "";
		String pan1 = "";
		String pan2 = "";

		// The amount is left-padded with zeros to 12 characters and then turned into bytes;
		// hexToPaddedBytes pads again, which changes nothing because the length is already 12. For
		// example "100" becomes "000000000100", giving the six amount bytes copied below.
		byte[] bTotalAmount = this.hexToPaddedBytes(padLeftZeros(String.valueOf(amount)));
		// The 12-character time string must convert to at least six bytes, because exactly six are
		// copied into the buffer next.
		byte[] bTime = HexUtils.hexToBytes(time);

		// Payload layout: bytes 0 to 5 amount, 6 to 11 time, 12 transaction type, 13 card type, 14
		// bytes in total.
		byte[] buffer = new byte[14];
		System.arraycopy(bTotalAmount, 0, buffer, 0, 6);
		System.arraycopy(bTime, 0, buffer, 6, 6);
		buffer[12] = transactionType;
		buffer[13] = (byte)cardType;

		byte[] response = new byte[300];
		byte[] command = {};
		command[3] = (byte) 0x07;
		byte[] cmdBuf = new byte[command.length];
		command[4] = (byte) buffer.length;
		System.arraycopy(command, 0, cmdBuf, 0, command.length);
		System.arraycopy(buffer, 0, cmdBuf, 5, buffer.length);

		int recvLen = deviceApi.transCommand(cmdBuf, cmdBuf.length, response, 3000);
		// Any positive length enters this branch; a reply must have at least two bytes for the
		// status check below to work.
		if (recvLen > 0) {
			byte[] resp = new byte[recvLen];
			System.arraycopy(response, 0, resp, 0, recvLen);
			Log.d(logTag, "readCard reply len:" + resp.length);
			// Status 0x90 0x00 means card data follows. The first byte of the reply tells which
			// layout it is, and the rest, minus that byte and the status word, is parsed as TLV.
			if (resp[resp.length - 2] == (byte) 0x90 && resp[resp.length - 1] == (byte) 0x00) {
				byte[] resp2 = new byte[resp.length - 2];

				System.arraycopy(resp, 1, resp2, 0, resp.length - 3);
				// A first byte of 0x00 selects the layout parsed with the ten-tag set; it accepts
				// either five or four TLV elements.
				if (resp[0] == (byte) 0x00) {

					TlvParser tlvParser = new TlvParser(new byte[] { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a });
					TlvData[] tlvs = tlvParser.parseTlv(resp2);
					if (tlvs != null && tlvs.length >= 4) {
						// With five elements the order is card number, track-2 data, track-3 data,
						// expiry date and service code. With four, the track-3 element is absent
						// and expiry and service code move up one position. Each field is
						// hex-encoded and left as an empty string when the element has no data.
						if (tlvs.length == 5) {

							if (tlvs[0].getData() != null && tlvs[0].getData().length > 0) {
								cardNo = Utils.bytesToHexString(tlvs[0].getData(), tlvs[0].getData().length);
								Log.d(logTag, "readCard cardNumber len:" + cardNo.length());
							} else {
								cardNo = "";
							}

							if (tlvs[1].getData() != null && tlvs[1].getData().length > 0) {
								encTrack2Ex = Utils.bytesToHexString(tlvs[1].getData(), tlvs[1].getData().length);
								Log.d(logTag, "readCard encTrack2Ex len:" + encTrack2Ex.length());
							} else {
								encTrack2Ex = "";
							}
							if (tlvs[2].getData() != null && tlvs[2].getData().length > 0) {
								encTrack3Ex = Utils.bytesToHexString(tlvs[2].getData(), tlvs[2].getData().length);
								Log.d(logTag, "readCard encTrack3Ex len:" + encTrack3Ex.length());
							} else {
								encTrack3Ex = "";
							}

							if (tlvs[3].getData() != null && tlvs[3].getData().length > 0) {
								expiredDate = Utils.bytesToHexString(tlvs[3].getData(), tlvs[3].getData().length);
								Log.d(logTag, "readCard expiryDate len:" + expiredDate.length());
							} else {
								expiredDate = "";
							}

							if (tlvs[4].getData() != null && tlvs[4].getData().length > 0) {
								serviceCode = Utils.bytesToHexString(tlvs[4].getData(), tlvs[4].getData().length);
								Log.d(logTag, "readCard serviceCode:" + serviceCode);
							} else {
								serviceCode = "";
							}
						} else if (tlvs.length == 4) {
							if (tlvs[0].getData() != null && tlvs[0].getData().length > 0) {
								cardNo = Utils.bytesToHexString(tlvs[0].getData(), tlvs[0].getData().length);
								Log.d(logTag, "readCard cardNumber len:" + cardNo.length());
							}
							if (tlvs[1].getData() != null && tlvs[1].getData().length > 0) {
								encTrack2Ex = Utils.bytesToHexString(tlvs[1].getData(), tlvs[1].getData().length);
								Log.d(logTag, "readCard encTrack2Ex len:" + encTrack2Ex.length());
							}
							if (tlvs[2].getData() != null && tlvs[2].getData().length > 0) {
								expiredDate = Utils.bytesToHexString(tlvs[2].getData(), tlvs[2].getData().length);
								Log.d(logTag, "readCard expiryDate len:" + expiredDate.length());
							}
							if (tlvs[3].getData() != null && tlvs[3].getData().length > 0) {
								serviceCode = Utils.bytesToHexString(tlvs[3].getData(), tlvs[3].getData().length);
								Log.d(logTag, "readCard serviceCode:" + serviceCode);
							} else {
								serviceCode = "";
							}
						}

						if (cardNo.indexOf("") > 0) {
							cardNo = cardNo.substring(0, cardNo.length() - 1);
						}

						// Only when four or five elements parsed is the result marked with error
						// code "0000" and device type "1"; this flow always reports device type
						// "1".
						cardReadData.put("cardType", "");
						cardReadData.put("cardNumber", cardNo);
						cardReadData.put("expiryDate", expiredDate);
						cardReadData.put("serviceCode", serviceCode);
						cardReadData.put("", encTrack2Ex);
						cardReadData.put("", encTrack3Ex);

						cardReadData.put("errorCode", "0000");
						cardReadData.put("deviceType", "1");

						if (delegate != null)
							delegate.onReadCard(cardReadData);

					} else {
						// Fewer than four elements, or a null parse result, is still delivered to
						// the delegate as a map with error fields rather than as null.
						Log.d(logTag, "readCard返回信息不全！");
						cardReadData.put("errorCode", "");
						cardReadData.put("errorDescription", "");
						if (delegate != null)
							delegate.onReadCard(cardReadData);
					}
				} else if (resp[0] == (byte) 0x01) {

					// A first byte of 0x01 selects the second layout, parsed with a larger tag
					// set; only exactly five elements are accepted, and any other count returns
					// null without a callback.
					TlvParser tlvParser = new TlvParser(new byte[] { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c });
					TlvData[] tlvs = tlvParser.parseTlv(resp2);
					// With five elements the order is card sequence number, card number, IC data,
					// track-2 data and expiry date. The sequence number is stored under
					// "cardSeqNum", and the local cardNo variable holds it here, not the card
					// number.
					if (tlvs != null && tlvs.length >= 5) {
						if (tlvs.length == 5) {

							if (tlvs[0].getData() != null && tlvs[0].getData().length > 0) {
								cardNo = Utils.bytesToHexString(tlvs[0].getData(), tlvs[0].getData().length);
								Log.d(logTag, "readCard ic cardSeqNum:" + cardNo);
							} else {
								cardNo = "";
							}

							if (tlvs[1].getData() != null && tlvs[1].getData().length > 0) {
								pan1 = Utils.bytesToHexString(tlvs[1].getData(), tlvs[1].getData().length);
								if (pan1.indexOf("") > 0) {
									pan1 = pan1.substring(0, pan1.length() - 1);
								}
								Log.d(logTag, "readCard ic cardNumber len:" + pan1.length());
							}

							if (tlvs[2].getData() != null && tlvs[2].getData().length > 0) {
								pan2 = Utils.bytesToHexString(tlvs[2].getData(), tlvs[2].getData().length);
								Log.d(logTag, "readCard ic icData len:" + pan2.length());
							} else {
								pan2 = "";
							}

							if (tlvs[3].getData() != null && tlvs[3].getData().length > 0) {
								encTrack2Ex = Utils.bytesToHexString(tlvs[3].getData(), tlvs[3].getData().length);
								Log.d(logTag, "readCard ic encTrack2Ex len:" + encTrack2Ex.length());
							}
							if (tlvs[4].getData() != null && tlvs[4].getData().length > 0) {
								expiredDate = Utils.bytesToHexString(tlvs[4].getData(), tlvs[4].getData().length);
								Log.d(logTag, "readCard expiryDate len:" + expiredDate.length());
							}

							cardReadData.put("cardType", "");
							cardReadData.put("cardSeqNum", cardNo);
							cardReadData.put("cardNumber", pan1);
							cardReadData.put("icData", pan2);
							cardReadData.put("expiryDate", expiredDate);
							cardReadData.put("", encTrack2Ex);

							cardReadData.put("errorCode", "0000");
							cardReadData.put("deviceType", "1");

							if (delegate != null)
								delegate.onReadCard(cardReadData);

						} else {
							return null;
						}

					} else {
						Log.d(logTag, "readCard返回信息不全！");
						cardReadData.put("errorCode", "");
						cardReadData.put("errorDescription", "");
						if (delegate != null)
							delegate.onReadCard(cardReadData);
					}
				} else {
					// A first byte other than 0x00 or 0x01 returns null and the delegate is not
					// called.
					return null;
				}

			} else {
				Log.e(logTag, "");

				String errorCode = "";
				String errorDescription = "";
				// Status 0x80 0x05 maps to "8005" and 0x80 0x27 to "8027"; any other status leaves
				// the default error code. The map goes to the delegate either way.
				if (resp[resp.length - 2] == (byte) 0x80 && resp[resp.length - 1] == (byte) 0x05) {
					// 用户取消操作
					errorCode = "8005";
				} else if (resp[resp.length - 2] == (byte) 0x80 && resp[resp.length - 1] == (byte) 0x27) {
					errorCode = "8027";
				} else if (resp[resp.length - 2] == (byte) 0x6F && resp[resp.length - 1] == (byte) 0x00) {
					errorCode = "";
				}
				cardReadData.put("errorCode", errorCode);
				cardReadData.put("errorDescription", errorDescription);
				if (delegate != null)
					delegate.onReadCard(cardReadData);
			}
		} else if (recvLen == (byte) 0xfd) {
			// 用户取消操作
			cardReadData.put("errorCode", "8005");
			// This branch is reached when transCommand returned (byte) 0xfd, which is -3 as an
			// int, since the first branch took all positive lengths. It is reported as a user
			// cancellation with code "8005".
			cardReadData.put("errorDescription", "用户取消操作");
			if (delegate != null)
				delegate.onReadCard(cardReadData);
		} else {
			// A zero length or any negative length other than -3 returns null without calling the
			// delegate.
			return null;
		}

		return cardReadData;
	}

	
	/**
     * 读卡扩展接口
     * @param amount 交易金额
     * @param time 交易时间
     * @param transactionType 交易类型	
     * @param isInputPin 是否需要输入PIN
     * @param cardType 刷卡类型
     * @return 读卡信息
     */
	private  HashMap readCardExtended(String amount, String time, byte transactionType, boolean isInputPin, int cardType) {
		
		// Same input checks and the same 14-byte amount, time, type and card-type payload as
		// readCardBasic. This flow adds a second exchange that collects a PIN, reports device type
		// "0", and calls confirmTransaction after the results are delivered on most paths.
		if (!isConnected()) {
			Log.e(logTag, "无设备连接，无法通讯！");
			return null;
		}
		if (amount.length() > 12) {
			Log.e(logTag, "传入的交易金额长度不对！");
			if (delegate != null)
				delegate.onReceiveError("01",4,"传入的交易金额长度不对！");
			return null;
		}
		if (time.length() != 12) {
			Log.e(logTag, "传入的交易时间不对！");
			if (delegate != null)
				delegate.onReceiveError("01",4,"传入的交易时间长度不对！");
			return null;
		}

		HashMap<String, String> cardReadData = new HashMap<String, String>();

		String cardNo = "";
		String encTrack2Ex = "";
		String encTrack3Ex = "";
		String expiredDate = "";
		String serviceCode = "";
		String pin = "";
		String pan1 = "";
		String pan2 = "";

		// The amount is padded to 12 digits here and padded again inside hexToPaddedBytes; the
		// second pass leaves it unchanged.
		byte[] bTotalAmount = this.hexToPaddedBytes(padLeftZeros(String.valueOf(amount)));
		byte[] bTime = HexUtils.hexToBytes(time);

		byte[] buffer = new byte[14];
		System.arraycopy(bTotalAmount, 0, buffer, 0, 6);
		System.arraycopy(bTime, 0, buffer, 6, 6);
		buffer[12] = transactionType;
		
		// The card type is narrowed to one byte, so values above 255 keep only their low eight
		// bits.
		buffer[13] = (byte)cardType;

		byte[] response = new byte[300];
		byte[] command = {};
		if (isInputPin) {
			command[3] = 0x07;
		} else {
			command[3] = 0x03;
		}
		byte[] cmdBuf = new byte[command.length];
		command[4] = (byte) (buffer.length);
		System.arraycopy(command, 0, cmdBuf, 0, command.length);
		System.arraycopy(buffer, 0, cmdBuf, 5, buffer.length);

		int recvLen = deviceApi.transCommand(cmdBuf, cmdBuf.length, response, 3000);
		if (recvLen > 0) {
			byte[] resp = new byte[recvLen];
			System.arraycopy(response, 0, resp, 0, recvLen);
			Log.d(logTag, "readCard reply len:" + resp.length);
			// On status 0x90 0x00 the reply's first byte selects the layout, as in readCardBasic;
			// resp2 holds the part after that byte.
			if (resp[resp.length - 2] == (byte) 0x90 && resp[resp.length - 1] == (byte) 0x00) {
				byte[] resp2 = new byte[resp.length - 2];
				System.arraycopy(resp, 1, resp2, 0, resp.length - 3);
				if (resp[0] == (byte) 0x00) {

					TlvParser tlvParser = new TlvParser(new byte[] { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a });
					TlvData[] tlvs = tlvParser.parseTlv(resp2);
					if (tlvs != null && tlvs.length >= 4) {
						// Both the five-element and four-element branches parse the fields in the
						// same order as readCardBasic, then send a second command to collect the
						// PIN before building the result.
						if (tlvs.length == 5) {
							if (tlvs[0].getData() != null && tlvs[0].getData().length > 0) {
								cardNo = Utils.bytesToHexString(tlvs[0].getData(), tlvs[0].getData().length);
								Log.d(logTag, "readCard cardNumber len:" + cardNo.length());
							}

							if (tlvs[1].getData() != null && tlvs[1].getData().length > 0) {
								encTrack2Ex = Utils.bytesToHexString(tlvs[1].getData(), tlvs[1].getData().length);
								Log.d(logTag, "readCard encTrack2Ex len:" + encTrack2Ex.length());
							}
							if (tlvs[2].getData() != null && tlvs[2].getData().length > 0) {
								encTrack3Ex = Utils.bytesToHexString(tlvs[2].getData(), tlvs[2].getData().length);
								Log.d(logTag, "readCard encTrack3Ex len:" + encTrack3Ex.length());
							}
							if (tlvs[3].getData() != null && tlvs[3].getData().length > 0) {
								expiredDate = Utils.bytesToHexString(tlvs[3].getData(), tlvs[3].getData().length);
								Log.d(logTag, "readCard expiryDate len:" + expiredDate.length());
							}
							if (tlvs[4].getData() != null && tlvs[4].getData().length > 0) {
								serviceCode = Utils.bytesToHexString(tlvs[4].getData(), tlvs[4].getData().length);
								Log.d(logTag, "readCard serviceCode:" + serviceCode);
							}

							command = new byte[] {};
							response = new byte[300];
							// This PIN exchange reuses response and recvLen. A reply shorter than
							// two bytes leaves resp null, which the checks below treat as failure.
							recvLen = deviceApi.transCommand(command, command.length, response, 3000);
							resp = null;
							if (recvLen >= 2) {
								resp = Arrays.copyOfRange(response, 0, recvLen);
							}
							// A length of -3, the int value of (byte) 0xfd, is reported as
							// cancellation or timeout with code "8005". The method returns at
							// once, so the card fields are dropped and confirmTransaction is not
							// called.
							if (recvLen == (byte) 0xfd) {
								// 用户取消
								cardReadData.put("errorCode", "8005");
								cardReadData.put("errorDescription", "用户取消或输入超时");
								if (delegate != null)
									delegate.onReadCard(cardReadData);
								return cardReadData;
							}

							// A reply of only the status word means the device returned no PIN
							// bytes, and the pin is recorded as sixteen 'F' characters. Otherwise
							// the pin is the hex of every byte before the status word.
							if (resp != null && resp[resp.length - 2] == (byte) 0x90 && resp[resp.length - 1] == (byte) 0x00) {
								if (resp.length == 2)
									pin = "FFFFFFFFFFFFFFFF";
								else
									pin = Utils.bytesToHexString(resp, resp.length - 2);
							} else {
								// Any PIN-stage status other than 0x90 0x00 ends the read. Only
								// 0x80 0x05 gets code "8005"; other statuses keep the default
								// code, and no card fields or confirmation follow.
								String errorCode = "";
								String errorDescription = "";
								if (resp != null && resp[resp.length - 2] == (byte) 0x80 && resp[resp.length - 1] == (byte) 0x05) {
									// 用户取消操作
									errorCode = "8005";
									errorDescription = "用户取消或输入超时";
								}
								cardReadData.put("errorCode", errorCode);
								cardReadData.put("errorDescription", errorDescription);
								if (delegate != null)
									delegate.onReadCard(cardReadData);
								return cardReadData;
							}

						} else if (tlvs.length == 4) {
							if (tlvs[0].getData() != null && tlvs[0].getData().length > 0) {
								cardNo = Utils.bytesToHexString(tlvs[0].getData(), tlvs[0].getData().length);
								Log.d(logTag, "readCard cardNumber len:" + cardNo.length());
							}
							if (tlvs[1].getData() != null && tlvs[1].getData().length > 0) {
								encTrack2Ex = Utils.bytesToHexString(tlvs[1].getData(), tlvs[1].getData().length);
								Log.d(logTag, "readCard encTrack2Ex len:" + encTrack2Ex.length());
							}
							if (tlvs[2].getData() != null && tlvs[2].getData().length > 0) {
								expiredDate = Utils.bytesToHexString(tlvs[2].getData(), tlvs[2].getData().length);
								Log.d(logTag, "readCard expiryDate len:" + expiredDate.length());
							}
							if (tlvs[3].getData() != null && tlvs[3].getData().length > 0) {
								serviceCode = Utils.bytesToHexString(tlvs[3].getData(), tlvs[3].getData().length);
								Log.d(logTag, "readCard serviceCode:" + serviceCode);
							}

							command = new byte[] {};
							response = new byte[300];
							recvLen = deviceApi.transCommand(command, command.length, response, 3000);
							resp = null;
							if (recvLen >= 2) {
								resp = Arrays.copyOfRange(response, 0, recvLen);
							}
							if (recvLen == (byte) 0xfd) {
								// 用户取消
								cardReadData.put("errorCode", "8005");
								cardReadData.put("errorDescription", "用户取消或输入超时");
								if (delegate != null)
									delegate.onReadCard(cardReadData);
								return cardReadData;
							}

							if (resp != null && resp[resp.length - 2] == (byte) 0x90 && resp[resp.length - 1] == (byte) 0x00) {
								if (resp.length == 2)
									pin = "FFFFFFFFFFFFFFFF";
								else
									pin = Utils.bytesToHexString(resp, resp.length - 2);
							} else {
								String errorCode = "";
								String errorDescription = "";
								if (resp != null && resp[resp.length - 2] == (byte) 0x80 && resp[resp.length - 1] == (byte) 0x05) {
									// 用户取消操作
									errorCode = "8005";
									errorDescription = "用户取消或输入超时";
								}
								cardReadData.put("errorCode", errorCode);
								cardReadData.put("errorDescription", errorDescription);
								if (delegate != null)
									delegate.onReadCard(cardReadData);
								return cardReadData;
							}
						}

						if (cardNo.indexOf("") > 0) {
							cardNo = cardNo.substring(0, cardNo.length() - 1);
						}

						// The map here combines card fields from the first exchange with the pin
						// from the second. It is delivered and then confirmTransaction is called,
						// whose result is ignored.
						cardReadData.put("cardType", "");
						cardReadData.put("cardNumber", cardNo);
						cardReadData.put("expiryDate", expiredDate);
						cardReadData.put("serviceCode", serviceCode);
						cardReadData.put("", encTrack2Ex);
						cardReadData.put("", encTrack3Ex);
						cardReadData.put("pin", pin);
						cardReadData.put("errorCode", "0000");
						cardReadData.put("deviceType", "0");

						if (delegate != null)
							delegate.onReadCard(cardReadData);
						confirmTransaction();
					} else {
						// An incomplete parse is still delivered and confirmed, unlike the
						// PIN-stage failures above, which return without confirming.
						Log.d(logTag, "readCard返回信息不全！");
						cardReadData.put("errorCode", "");
						cardReadData.put("errorDescription", "");
						if (delegate != null)
							delegate.onReadCard(cardReadData);

						confirmTransaction();
					}
				} else if (resp[0] == (byte) 0x01) {
					// Same five-element IC layout as readCardBasic; after the fields are parsed, a
					// PIN exchange runs as in the other branch.
					TlvParser tlvParser = new TlvParser(new byte[] { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c });
					TlvData[] tlvs = tlvParser.parseTlv(resp2);
					if (tlvs != null && tlvs.length >= 5) {

						if (tlvs.length == 5) {

							if (tlvs[0].getData() != null && tlvs[0].getData().length > 0) {
								cardNo = Utils.bytesToHexString(tlvs[0].getData(), tlvs[0].getData().length);
								Log.d(logTag, "readCard ic cardSeqNum:" + cardNo);
							} else {
								cardNo = "";
							}

							if (tlvs[1].getData() != null && tlvs[1].getData().length > 0) {
								pan1 = Utils.bytesToHexString(tlvs[1].getData(), tlvs[1].getData().length);
								if (pan1.indexOf("") > 0) {
									pan1 = pan1.substring(0, pan1.length() - 1);
								}
								Log.d(logTag, "readCard ic cardNumber len:" + pan1.length());
							}

							if (tlvs[2].getData() != null && tlvs[2].getData().length > 0) {
								pan2 = Utils.bytesToHexString(tlvs[2].getData(), tlvs[2].getData().length);
								Log.d(logTag, "readCard ic icData len:" + pan2.length());
							} else {
								pan2 = "";
							}

							if (tlvs[3].getData() != null && tlvs[3].getData().length > 0) {
								encTrack2Ex = Utils.bytesToHexString(tlvs[3].getData(), tlvs[3].getData().length);
								Log.d(logTag, "readCard ic encTrack2Ex len:" + encTrack2Ex.length());
							}
							if (tlvs[4].getData() != null && tlvs[4].getData().length > 0) {
								expiredDate = Utils.bytesToHexString(tlvs[4].getData(), tlvs[4].getData().length);
								Log.d(logTag, "readCard expiryDate len:" + expiredDate.length());
							}

							command = new byte[] {};
							response = new byte[300];
							recvLen = deviceApi.transCommand(command, command.length, response, 3000);
							resp = null;
							if (recvLen >= 2) {
								resp = Arrays.copyOfRange(response, 0, recvLen);
							}
							if (recvLen == (byte) 0xfd) {
								// 用户取消
								cardReadData.put("errorCode", "8005");
								cardReadData.put("errorDescription", "用户取消或输入超时");
								if (delegate != null)
									delegate.onReadCard(cardReadData);
								return cardReadData;
							}

							// On PIN success the full IC result, including the pin, is delivered
							// and then confirmed; any failure returns early without confirming.
							if (resp != null && resp[resp.length - 2] == (byte) 0x90 && resp[resp.length - 1] == (byte) 0x00) {
								if (resp.length == 2)
									pin = "FFFFFFFFFFFFFFFF";
								else
									pin = Utils.bytesToHexString(resp, resp.length - 2);

								cardReadData.put("cardType", "");
								cardReadData.put("cardSeqNum", cardNo);
								cardReadData.put("cardNumber", pan1);
								cardReadData.put("icData", pan2);
								cardReadData.put("expiryDate", expiredDate);
								cardReadData.put("", encTrack2Ex);
								cardReadData.put("pin", pin);

								cardReadData.put("errorCode", "0000");
								cardReadData.put("deviceType", "0");

								if (delegate != null)
									delegate.onReadCard(cardReadData);
								confirmTransaction();
							} else {
								String errorCode = "";
								String errorDescription = "";
								if (resp != null && resp[resp.length - 2] == (byte) 0x80 && resp[resp.length - 1] == (byte) 0x05) {
									// 用户取消操作
									errorCode = "8005";
									errorDescription = "用户取消或输入超时";
								}
								cardReadData.put("errorCode", errorCode);
								cardReadData.put("errorDescription", errorDescription);
								if (delegate != null)
									delegate.onReadCard(cardReadData);
								return cardReadData;
							}
						} else {
							// A parse with more than five elements returns null and the delegate
							// is not called.
							return null;
						}

					} else {
						Log.d(logTag, "readCard返回信息不全！");
						cardReadData.put("errorCode", "");
						cardReadData.put("errorDescription", "");
						if (delegate != null)
							delegate.onReadCard(cardReadData);

						confirmTransaction();
					}
				} else {
					return null;
				}

			} else {
				// A failing status on the first exchange is mapped as in readCardBasic ("8005" or
				// "8027"), delivered, and then confirmTransaction is still called.
				Log.e(logTag, "");

				String errorCode = "";
				String errorDescription = "";
				if (resp[resp.length - 2] == (byte) 0x80 && resp[resp.length - 1] == (byte) 0x05) {
					// 用户取消操作
					errorCode = "8005";
				} else if (resp[resp.length - 2] == (byte) 0x80 && resp[resp.length - 1] == (byte) 0x27) {
					errorCode = "8027";
				} else if (resp[resp.length - 2] == (byte) 0x6F && resp[resp.length - 1] == (byte) 0x00) {
					errorCode = "";
				}
				cardReadData.put("errorCode", errorCode);
				cardReadData.put("errorDescription", errorDescription);
				if (delegate != null)
					delegate.onReadCard(cardReadData);
				confirmTransaction();
			}
		} else if (recvLen == (byte) 0xfd) {
			// 用户取消操作
			cardReadData.put("errorCode", "8005");
			// The -3 cancellation on the first exchange is reported but, unlike the error path
			// above, is not followed by confirmTransaction.
			cardReadData.put("errorDescription", "用户取消操作");
			if (delegate != null)
				delegate.onReadCard(cardReadData);
		} else {
			return null;
		}

		return cardReadData;
	}

	
	/**
	 * 金额转成字节数组
	 */
	private byte[] hexToPaddedBytes(String amount) {
		// A null amount gives null; otherwise the zero-padded string goes to HexUtils for
		// conversion.
		byte[] bAmount = null;
		if(amount != null)
			bAmount = HexUtils.hexToBytes(padLeftZeros(amount));
		return bAmount;
	}
	
	
	/**
	 * Left-pads with zeros up to the next multiple of 12 characters. For example "12345" has
	 * length 5, so 12 - 5 = 7 zeros are added, giving "000000012345". A 13-character input would
	 * grow to 24. Strings whose length is already a multiple of 12 are returned unchanged.
	 */
	private String padLeftZeros(String inputString) {
		// Only lengths that are multiples of 12 return unchanged here.
		if (inputString.length() % 12 == 0) {
			return inputString;
		}
		StringBuilder sb = new StringBuilder();
		int a = inputString.length() % 12;
		int b = 12 - a;
		if (b == 12) {
			return inputString;
		}
		// Builds the run of zeros separately, then puts it in front, so the original digits stay
		// right-aligned.
		for(int i = 0; i < b; i++){
			sb.append("0");
		}
		inputString = sb.toString() + inputString;
		return inputString;
	}
	

	/**
	 * 查询设备型号
	 */
	private String queryDeviceModel() {
		// Sends the model query with no connection check. An unsuccessful or too-short reply
		// leaves the result as its initial value.
		byte[] response = new byte[300];
		byte[] command = {};
		int recvLen = deviceApi.transCommand(command, command.length, response, 3000);
		String result = "";
		// Needs more than two bytes ending in 0x90 0x00, so a reply of only the status word is
		// treated like a failure.
		if (recvLen > 2 && response[recvLen - 1] == 0x00 && response[recvLen - 2] == (byte) 0x90) {
			byte[] result_data = new byte[recvLen - 2];
			// Only tag 0x03 is recognised, and the first parsed element is read.
			TlvParser tlvParser = new TlvParser(new byte[] { 0x03 });
			System.arraycopy(response, 0, result_data, 0, recvLen - 2);
			TlvData[] tlvDatas = tlvParser.parseTlv(result_data);
			// The hex of the whole payload is kept as a fallback, used when the first element has
			// no data.
			result = Utils.bytesToHexString(result_data, result_data.length);
			// When the element has data, its bytes go to hex and back to bytes, then are decoded
			// as ASCII into the model string that readCard tests.
			if (tlvDatas[0].getData() != null && tlvDatas[0].getData().length > 0) {
				result = Utils.bytesToHexString(tlvDatas[0].getData(), tlvDatas[0].getData().length);
				byte[] dest = HexUtils.hexStringToBytes(result);
				try {
					result = new String(dest, "ASCII");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			Log.d("", result);
		}
		return result;
	}
	
	
	@Override
	public void cancel() {
		// With no connection the cancel request is not forwarded to the device at all.
		if (!isConnected()) {
			Log.e(logTag, "无设备连接，无法通讯！");
			return;
		}
		if (deviceApi != null) {
			deviceApi.cancel();
			Log.d(logTag, "用户取消操作！");
		}
	}

	
	/**
     * 确认交易结果
     * @param trandData 交易有关的数据
     * @return true(交易成功)；false(交易失败)
     * @see  boolean
     */
	@Override
	public boolean confirmTradeResponse(byte[] trandData) {
		// Returns false when not connected, without calling the delegate.
		boolean result = false;
		if (!isConnected()) {
			Log.d(logTag, "");
			return result;
		}
		byte[] response = null;
		// Anything thrown in this block, including when sendCommand returns null, ends in the
		// catch below, so the method returns false.
		try {
			byte[] command = {};
			System.arraycopy(trandData, 0, command, 5, trandData.length);
			response = this.sendCommand(command);
			Log.d(logTag, "" + Utils.bytesToHexString(response, response.length));
			// Only a 0x90 0x00 status turns the result true; there is no delegate callback on
			// either outcome.
			if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == (byte) 0x00) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	/**
     * 交易执行完成，需要执行确认
     * @return true(交易执行完成)；false(交易执行失败)
     * @see  boolean
     */
	@Override
	public boolean confirmTransaction() {
		// Returns false, without a delegate callback, when not connected, when the reply is
		// missing, or when the status is not 0x90 0x00. readCardExtended calls this and ignores
		// its result.
		boolean result = false;
		byte[] response;
		if (!isConnected()){
			Log.e(logTag, "无设备连接，无法通讯！");
			return false;
		}
		
		byte[] command = {};
		response = this.sendCommand(command);
		// Checked before the reply is logged or indexed, since sendCommand gives null for replies
		// shorter than two bytes.
		if(response == null) {
			return result;
		}
		Log.d(logTag, "" + Utils.bytesToHexString(response, response.length));
		if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == (byte) 0x00) {
			Log.d(logTag, "");
			result = true;
		} else {
			Log.e(logTag, "交易执行错误！");
		}	

		return result;
	}
	

	/**
     * 设置设备主密钥
     * @param masterKeyData 用于加密工作密钥的主密钥密文
     * @return boolean 成功或者失败
     * @see  boolean
     */
	@Override
	public boolean updateMainKey(byte[] masterKeyData) {
		// The key data is appended after the command header and sent as a single command. The
		// delegate learns the outcome through onUpdateMainKey on both success and failure, except
		// when there is no connection.
		boolean result = false;

		byte[] response;
		if (!isConnected()) {
			Log.e(logTag, "无设备连接，无法通讯！");
			return false;
		}

		byte[] command = {};
		// The buffer is sized for the header plus the key, and the key is copied in right after
		// the header.
		byte[] cmdBuf = new byte[command.length + masterKeyData.length];
		System.arraycopy(command, 0, cmdBuf, 0, command.length);
		System.arraycopy(masterKeyData, 0, cmdBuf, command.length, masterKeyData.length);

		response = this.sendCommand(cmdBuf);
		// 更新成功
		if (response != null && response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == (byte) 0x00) {
			result = true;
			if (delegate != null)
				delegate.onUpdateMainKey(result);
		} else {
			if (delegate != null)
				delegate.onUpdateMainKey(result);
		}
		return result;
	}


    /**
     * 更新工作密钥
     * @param magneticKeyData 用于加密磁道数据密钥的对称密钥密文
     * @param pinKeyData pin数据密钥密文（用于加密PIN的对称密钥的密文）
     * @param macKeyData 校验数据密钥密文（用于加密数据校验码的对称密钥的密文）
     * @return 分别表示磁道工作密钥,PIN工作密钥,MAC工作密钥的状态
     * @see  boolean[]
     */
	@Override
	public boolean[] updateWorkingKey(byte[] magneticKeyData, byte[] pinKeyData, byte[] macKeyData) {
		// Slot 0 reports the track key, slot 1 the PIN key and slot 2 the MAC key; each starts
		// false and is set independently.
		boolean[] result = new boolean[3];
		// 判断蓝牙信息
		if (!isConnected()) {
			Log.e(logTag, "无设备连接，无法通讯！");
			// Without a connection the result is null, not an array of false values, so callers
			// must check for null before indexing.
			return null;
		}

		// A null key is not sent and its slot stays false; the other two keys are still tried.
		if (magneticKeyData != null) {
			byte[] command = {};
			byte[] cmdBuf = new byte[command.length + magneticKeyData.length];
			System.arraycopy(command, 0, cmdBuf, 0, command.length);
			System.arraycopy(magneticKeyData, 0, cmdBuf, command.length, magneticKeyData.length);
			byte[] resp = this.sendCommand(cmdBuf);
			if (resp != null && resp[resp.length - 2] == (byte) 0x90 && resp[resp.length - 1] == (byte) 0x00) {
				result[0] = true;
				Log.d(logTag, "磁道工作密钥更新成功");
			} else {
				result[0] = false;
				Log.d(logTag, "磁道工作密钥更新失败");
			}
		} else {
			result[0] = false;
			Log.d(logTag, "磁道工作密钥更新失败");
		}

		// The PIN key is sent as its own command and does not depend on whether the track key
		// succeeded.
		if (pinKeyData != null) {
			byte[] command = {};
			byte[] cmdBuf = new byte[command.length + pinKeyData.length];
			System.arraycopy(command, 0, cmdBuf, 0, command.length);
			System.arraycopy(pinKeyData, 0, cmdBuf, command.length, pinKeyData.length);

			byte[] resp = this.sendCommand(cmdBuf);
			if (resp != null && resp[resp.length - 2] == (byte) 0x90 && resp[resp.length - 1] == (byte) 0x00) {
				result[1] = true;
				Log.d(logTag, "PIN工作密钥更新成功");
			} else {
				result[1] = false;
				Log.d(logTag, "PIN工作密钥更新失败");
			}
		} else {
			result[1] = false;
			Log.d(logTag, "PIN工作密钥更新失败");
		}

		// The MAC key is sent last, with the same header-plus-data construction as the other two.
		if (macKeyData != null) {
			byte[] command = {};
			byte[] cmdBuf = new byte[command.length + macKeyData.length];
			System.arraycopy(command, 0, cmdBuf, 0, command.length);
			System.arraycopy(macKeyData, 0, cmdBuf, command.length, macKeyData.length);
			byte[] resp = this.sendCommand(cmdBuf);
			if (resp != null && resp[resp.length - 2] == (byte) 0x90 && resp[resp.length - 1] == (byte) 0x00) {
				result[2] = true;
				Log.d(logTag, "MAC工作密钥更新成功");
			} else {
				result[2] = false;
				Log.d(logTag, "MAC工作密钥更新失败");
			}
		} else {
			result[2] = false;
			Log.d(logTag, "MAC工作密钥更新失败");
		}

		// The delegate always gets the full array, and if any slot is false it also gets an error
		// with code "08" and type 3.
		if (delegate != null)
			delegate.onUpdateWorkingKey(result);
		if (result[0] == false || result[1] == false || result[2] == false) {
			if (delegate != null)
				delegate.onReceiveError("08",3,"工作秘钥更新失败");
		}
		return result;
	}	

	
	/**
     * MAC计算
     * @param index 用于验证MAC的工作密钥索引
     * @param message 用于验证MAC的消息明文
     * @return 消息验证码
     * @see  byte[]
     */
	@Override
	public byte[] getMacWithMKIndex(int index, byte[] message) {
		// Returns null without a delegate callback when there is no connection.
		if (!isConnected()) {
			Log.e(logTag, "无设备连接，无法通讯！");
			return null;
		}

		byte[] header_new;

		// Messages under 256 bytes use one header; longer ones use a header whose last two bytes
		// carry the length high byte first. For example 300 bytes gives 300 / 256 = 1 and 300 %
		// 256 = 44, so the bytes 0x01 and 0x2C.
		if (message.length < 256) {
			header_new = new byte[] {};
		} else {
			header_new = new byte[] { (byte) 0xf0, (byte) 0xa6, 0x00, 0x00, 0x00, (byte) (message.length / 256), (byte) (message.length % 256) };
		}

		// The command is the chosen header followed by the plain message.
		byte[] command = new byte[header_new.length + message.length];

		System.arraycopy(header_new, 0, command, 0, header_new.length);
		System.arraycopy(message, 0, command, header_new.length, message.length);
		
		byte[] response = sendCommand(command);

		
		// On 0x90 0x00 the whole reply, status bytes included, goes to the delegate and back to
		// the caller. Any other status, or no reply, reports error type 6, sends null to
		// onGetMacWithMKIndex and returns null.
		if (response != null){
			System.out.println(Utils.bytesToHexString(response, response.length));
			if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == (byte) 0x00) {
				if (delegate != null)
					delegate.onGetMacWithMKIndex(response);
			} else {
				if (delegate != null)
					delegate.onReceiveError("",6,"");
				if (delegate != null)
					delegate.onGetMacWithMKIndex(null);
				response = null;
			}
		}
		else {
			// A missing or too-short reply is reported with the message that this version does not
			// support the command.
			if (delegate != null)
				delegate.onReceiveError("",6,"该版本不支持此指令");
			if (delegate != null)
				delegate.onGetMacWithMKIndex(null);
			response = null;
		}
		return response;
	}
	

	/**
     * 下载客制化信息
     * @param infoType 客制化信息类型(0x00,0x01)
     * @param infoData 客制化信息
     * @return true(更新成功)；false(更新失败)
     * @see  boolean
     */
	@Override
	public boolean updateCusInfo(int infoType, String infoData) {
		// Returns false on no connection or on a missing reply without a delegate callback. Empty
		// data, a payload over 127 bytes and a failing status do call onUpdateCusInfo(false).
		boolean result = false;

		byte[]  response;
		byte[] cmdBuf = null;
		byte[] buffer = null;
		
		if (!isConnected()) {
			Log.e(logTag, "无设备连接，无法通讯！");
			return result;
		}

		// Null or empty data is rejected before anything is sent.
		if (infoData == null || "".equals(infoData)) {
			if (delegate != null)
				delegate.onUpdateCusInfo(false);
			Log.d(logTag, "数据不能为空");
			return result;
		}

		if (infoData.length() % 2 != 0) {
			infoData += "";
		}
		buffer = HexUtils.hexStringToBytes(infoData);
		// Payloads over 127 bytes are rejected, so the length byte in the header stays at most 127
		// and never turns negative when cast to byte.
		if (buffer.length > 127) {
			Log.e(logTag, "");
			if (delegate != null)
				delegate.onUpdateCusInfo(result);
			return result;
		}

		byte[] command = null;
		// infoType 0x01 and 0x00 differ only in the third header byte; the fifth byte is the
		// payload length.
		if (infoType == 0x01) {
			// Integer.parseInt(Integer.toHexString(n), 16) gives back n unchanged; for example 100
			// becomes "64" and then 100 again.
			command = new byte[] { (byte) 0xf0, (byte) 0xec, 0x01, 0x01, (byte) Integer.parseInt(Integer.toHexString(buffer.length), 16) };
		}
		if (infoType == 0x00) {
			command = new byte[] { (byte) 0xf0, (byte) 0xec, 0x00, 0x01, (byte) Integer.parseInt(Integer.toHexString(buffer.length), 16) };
		}

		cmdBuf = new byte[command.length + buffer.length];

		System.arraycopy(command, 0, cmdBuf, 0, command.length);
		System.arraycopy(buffer, 0, cmdBuf, command.length, buffer.length);

		// The command is the five-byte header followed by the converted data bytes.
		response = sendCommand(cmdBuf);
		
		// A missing reply returns false without notifying the delegate, unlike the status-failure
		// path below.
		if(response == null) {
			return result;
		}
		
		Log.d(logTag, "" + Utils.bytesToHexString(response, response.length));

		// The delegate is told the outcome on both status paths.
		if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == (byte) 0x00) {
			result = true;
			if (delegate != null)
				delegate.onUpdateCusInfo(result);
		} else {
			result = false;
			if (delegate != null)
				delegate.onUpdateCusInfo(result);
		}
		return result;
	}

	
	
    /**
     * 获取客制化信息
     * @param infoType 设备信息类型(0x00,0x01)
     * @return 指定的设备信息
     * @see  String
     */
	@Override
	public String getCusInfo(int infoType) {
		// Reads back the data stored by updateCusInfo for the same infoType.
		if (!isConnected()) {
			Log.e(logTag, "无设备连接，无法通讯！");
			return null;
		}
		byte[] b = null;
		if (infoType == 0x01) {
			b = new byte[] {};
		}
		if (infoType == 0x00) {
			b = new byte[] {};
		}
		// A null reply gives null with no delegate callback.
		byte[] response = sendCommand(b);
		String tlvStr = null;
		if (response == null) {
			tlvStr = null;
		} else if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == (byte) 0x00) {
			// On success the result is the hex of the reply without its two status bytes.
			tlvStr = Utils.bytesToHexString(response, response.length - 2);
			if (tlvStr.toUpperCase().endsWith("")) {
				tlvStr = tlvStr.substring(0, tlvStr.length() - 1);
			}
			if (delegate != null)
				delegate.onGetCusInfo(tlvStr);
		} else {
			// Status 0x6F 0x00 is answered with a fixed value instead of null: "000000" for type 0
			// and "12345678" for type 1. Each is sent to the delegate and returned at once.
			if (response[response.length - 2] == (byte) 0x6f && response[response.length - 1] == (byte) 0x00) {
				if (infoType == 0) {
					if (delegate != null)
						delegate.onGetCusInfo("000000");
					return "000000";
				} else if (infoType == 1) {
					if (delegate != null)
						delegate.onGetCusInfo("12345678");
					return "12345678";
				}
			}
			// Any other failing status, or 0x6F 0x00 with a type other than 0 or 1, gives null to
			// both the delegate and the caller.
			tlvStr = null;
			if (delegate != null)
				delegate.onGetCusInfo(tlvStr);
		}
		return tlvStr;
	}

	
	/**
     * 获取设备CSN
     * @return  串号
     * @see  String
     */
	@Override
	public String getDeviceCSN() {
		// Has no connection check and no delegate callback; the silent send keeps failed probes
		// out of the log.
		byte[] response = sendCommandSilent(new byte[] {});
		String tlvStr = null;
		if (response != null) {
			// Only a 0x90 0x00 reply yields a value: the hex of every byte before the status word.
			// A reply of only the status word yields an empty hex string rather than null.
			if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == (byte) 0x00) {
				byte[] data = new byte[response.length - 2];
				System.arraycopy(response, 0, data, 0, response.length - 2);
				tlvStr = Utils.bytesToHexString(data, data.length);
			}
		}
		return tlvStr;
	}

	
	/**
     * 获取产品序列号
     * @return 产品序列号
     * @see  String
     */
	@Override
	public String getDeviceSN() {
		// queryDeviceSn returns the first TLV value as hex, or null.
		String deviceSn = queryDeviceSn(new byte[] {});

		if (deviceSn != null) {
			// Keeps at most the last 16 hex characters. A 20-character serial keeps characters 4
			// to 19; a 10-character one is returned whole.
			int count = deviceSn.length() < 16 ? deviceSn.length() : 16;
			deviceSn = deviceSn.substring(deviceSn.length() - count, deviceSn.length());
		}
		return deviceSn;
	}

	
	/**
     * 获取设备版本号
     * @return 产品版本号
     * @see  String
     */
	@Override
	public String getVersion() {
		// Returns a constant without contacting the device.
		return "";
	}
	

	/**
     * 初始化设备
     * @param deviceId 设备ID号
     * @return true(初始化成功)；false(初始化失败)
     * @see  boolean
     */
	@Override
	public boolean initDevice(String deviceId) {
		if (deviceApi != null){
			// deviceId goes first in the argument array passed to init, followed by null and two
			// zeros. The Boolean result is unboxed into the return value.
			Boolean initResult = deviceApi.init(context, new Object[]{deviceId,null,0,0});
			return initResult ? true:false;
		}else{
			return false;
		}
	}	
	

	/**
     * 判断设备是否保持连接
     * @return true(连接状态)；false(断开状态)
     * @see  boolean
     */
	@Override
	public boolean isConnected() {
		// Reads a static flag kept in BlueToothUtil, so the state is shared by every DeviceApi
		// instance rather than tracked per object.
		if (BlueToothUtil.ACL_BT_CONN_STATE) {
			return true;
		} else {
			return false;
		}
	}
	

	@Override
	public HashMap readCard(String amount, String time, byte transactionType, boolean isInputPin, int cardType) {
		// Every call first sends a model query. A model string ending in "63250" uses
		// readCardBasic, which ignores isInputPin; any other model, including an empty result from
		// a failed query, uses readCardExtended.
		if (queryDeviceModel().endsWith("63250")) {
			return readCardBasic(amount,time,transactionType,cardType);
		} else {
			return readCardExtended(amount, time, transactionType, isInputPin, cardType);
		}
	}	
	
	
    /**
     * 请求输入PIN
     * @param pinKey
     * @return 请求结果
     */
	@Override
	public HashMap requestPin(String pinKey) {
		// Unlike most methods, there is no connection check before the command is sent.
		HashMap<String,String> hasmap = new HashMap<String,String>();
		// A null or blank pinKey succeeds at once without contacting the device: error code "0000"
		// and a pin of sixteen 'F' characters.
		if (pinKey == null || pinKey.trim().length() == 0){
			hasmap.put("errorCode", "0000");
			hasmap.put("pin", "FFFFFFFFFFFFFFFF");
			if (delegate != null)
				delegate.onRequestPIN(hasmap);
			return hasmap;
		}else if(pinKey.length() < 6 || pinKey.length() >12){
			// Keys shorter than 6 or longer than 12 characters are rejected with an error map and
			// nothing is sent.
			hasmap.put("errorCode", "");
			hasmap.put("errorDescription", "");
			if (delegate != null)
				delegate.onRequestPIN(hasmap);
			return hasmap;
		}
		
		String key = pinKey;
		// diff is how many characters short of 14 the key is; for an 8-character key it is 6.
		int diff = 14 - key.length();
		
		byte[] pinBlock = new byte[8];

		
		// The first byte of the eight-byte block holds the key's character count, for example 8
		// for an 8-character key.
		pinBlock[0] = (byte) (key.length());
		
		for(int i = diff; i > 0; i--){
			key += "";
		}
		
		// After conversion the first seven bytes fill block positions 1 to 7, so the key string
		// must convert to at least seven bytes.
		byte[] keyHex = HexUtils.hexStringToBytes(key);
		System.arraycopy(keyHex, 0, pinBlock, 1, 7);
		
		//交易的key组装命令
		byte[] command = new byte[5+pinBlock.length];
		// The command is five header bytes followed by the eight-byte block, 13 bytes in total.
		byte[] commandHeader = {};
		
		System.arraycopy(commandHeader, 0, command, 0, commandHeader.length);
		// The fifth header byte carries the block length, 8.
		command[4] = (byte)pinBlock.length;
		// command.length - 8 is 5, so the block lands right after the header.
		System.arraycopy(pinBlock, 0, command, command.length-8, 8);
		
		
		byte[] response = new byte[300];
		int recvLen = deviceApi.transCommand(command, command.length, response, 3000);
		// Replies of at least two bytes are read through their hex form, in which the status word
		// is the last four characters.
		if (recvLen >= 2) {
			byte[] resp = new byte[recvLen];
			System.arraycopy(response, 0, resp, 0, recvLen);
			String responseStr = Utils.bytesToHexString(resp, resp.length);
			String sw = responseStr.substring(responseStr.length()-4);
			// On "9000" the pin is every hex character before the status, for example
			// "1A2B3C4D9000" gives "1A2B3C4D".
			if("9000".equals(sw)){
				hasmap.put("errorCode", "0000");
				hasmap.put("pin", responseStr.substring(0,responseStr.length()-4));
			}else if("6985".equals(sw)){
				// Status 6985 keeps its own code in the result; every other status falls into the
				// generic error below.
				hasmap.put("errorCode", "6985");
				hasmap.put("errorDescription", "");
			}else {
				hasmap.put("errorCode", "");
				hasmap.put("errorDescription", "");
			}
		} else {
			// A reply shorter than two bytes, or a negative length, is reported with code "1111".
			hasmap.put("errorCode", "1111");
			hasmap.put("errorDescription", "");
		}
		// Every path past the input checks ends with exactly one onRequestPIN callback with the
		// same map that is returned.
		if (delegate != null)
			delegate.onRequestPIN(hasmap);
		return hasmap;
	}
	

    /**
     * 断开BT连接
     * @return true(断开成功)；false(断开失败)
     * @see  boolean
     */
	@Override
	public boolean disconnectDevice() {
		// Returns false without a delegate callback when no connection is present.
		boolean result = false;
		if (isConnected()) {
			if (deviceApi != null) {
				byte[] command = new byte[0];
				// An empty command is sent first with a shorter timeout of 1000; its reply is
				// ignored, and the connection flag is checked again after the pause.
				deviceApi.transCommand(command, command.length, new byte[300], 1000);
				try {
					// The 500 pause gives the shared connection flag time to change before it is
					// read again.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// If the link dropped after the first command, the disconnect counts as successful
				// without calling disConnect.
				if (!isConnected()) {
					result = true;
					if (delegate != null)
						delegate.onDisconnectedDevice(true);
				} else {
					// 真实断开连接
					result = deviceApi.disConnect();
					// Otherwise the result of deviceApi.disConnect decides success, and the
					// delegate is told either way.
					if (result) {
						Log.d(logTag, "断开连接成功");
					} else {
						Log.d(logTag, "断开连接失败");
					}
					if (delegate != null)
						delegate.onDisconnectedDevice(result);
				}
			}
		} else {
			// Nothing is sent and the result stays false.
			Log.e(logTag, "当前无连接，无需做断开连接操作");
		}
		return result;
	}


	/**
     * 连接设备
     * @param deviceAddress 设备地址
     * @return true(连接成功)；false(连接失败)
     * @see  boolean
     */
	@Override
	public boolean connectDevice(String deviceAddress) {
		// A null or empty address returns false without any delegate callback.
		boolean result = false;
		if (deviceAddress == null || deviceAddress.length() == 0) {
			return result;
		}

		// The returned device is not used. Android's getRemoteDevice throws
		// IllegalArgumentException for a malformed address, so a bad address stops the method here
		// before the plugin is called.
		BlueToothConfig.mBluetoothAdapter.getRemoteDevice(deviceAddress);

		// The plugin makes the actual Bluetooth connection with the shared deviceApi and context;
		// later calls rely on isConnected reflecting this link.
		result = ADIPlugin.connectBTDevice(deviceApi, deviceAddress, context);
		if (result) {
			Log.d(logTag, "蓝牙连接成功");
		} else {
			Log.d(logTag, "");
			if (delegate != null)
				delegate.onReceiveError("05",1,"打开设备失败");
		}
		// onConnectedDevice fires on success and on failure; a failure is also reported as error
		// "05" with type 1 just before.
		if (delegate != null)
			delegate.onConnectedDevice(result);
		return result;
	}
	
	@Override
	public void setDelegate(IDeviceDelegate delegate) {
		// Replaces any earlier delegate; passing null turns off every callback, since each call
		// site checks for null.
		this.delegate = delegate;
	}
	
}
