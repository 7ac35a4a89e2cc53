/*
 * Helpers for CCID framing: fixed command frames, wrapping a payload with CCID.fillCmd, and taking
 * the next reply that CcidThread placed in CommThread.ccidCache.
 */
package com.cylalix.bluetoothsdk.util;

import android.util.Log;

import com.cylalix.bluetoothsdk.connect.CommThread;
import com.cylalix.usbsdk.util.CCID;

public class Protocols {

	public static final byte[] POWERON_CMD = { (byte) 0x62, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x02, 0x03, 0x00, 0x00 };

	public static final byte[] POWEROFF_CMD = { (byte) 0x63, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	public static final byte[] CANCEL_CMD = { (byte) 0x72, 0x00, 0x00, 0x00,
			0x00, 0x10, 0x00, 0x00, 0x00, 0x00 };

	public static final byte[] SETDEVICEPARAM_CMD = { 0x61, 0x05, 0x00, 0x00,
			0x00, 0x00, 0x03, 0x00, 0x00, 0x00, 0x11, 0x00, 0x00, 0x0A, 0x00 };

	/**
	 * Copies the first len + 10 bytes of the fillCmd result, so fillCmd must return at least that
	 * many bytes.
	 */
	public static byte[] CCIDProtocol(byte[] data, int len) {
		byte[] receive = CCID.fillCmd(data, len);
		byte[] apdu = new byte[len + 10];
		System.arraycopy(receive, 0, apdu, 0, len + 10);
		return apdu;
	}

	public static int getNextCCID(byte[] response) {
		// -3 is returned when the cache is empty.
		int length = -3;
		if (CommThread.ccidCache.size() > 0) {

			byte[] ccidData = CommThread.ccidCache.poll();
			Log.d("Protocols", "ccidCache:"
					+ Utils.bytesToHexString(ccidData, ccidData.length));

			// Entries whose hex form is exactly 5002 or 5003 are logged and dropped, and the next
			// entry is tried recursively, so neither of those two is ever returned as a reply.
			if (Utils.bytesToHexString(ccidData, ccidData.length).equals(
					"5002")) {
				Log.d("Protocols", "card on");
				return getNextCCID(response);
			}

			if (Utils.bytesToHexString(ccidData, ccidData.length).equals(
					"5003")) {
				Log.d("Protocols", "card off");
				return getNextCCID(response);
			}
			// response must be large enough for the whole entry; the return value is the number of
			// bytes copied.
			if (ccidData != null) {
				length = ccidData.length;
				System.arraycopy(ccidData, 0, response, 0, length);
			}
		}
		return length;
	}

}
