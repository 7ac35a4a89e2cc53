/*
 * Frames outgoing commands behind a 10-byte header and reads the payload length back from response
 * headers: fillCmd and queryCardCCID put 0x6F in byte 0, and calDataLen accepts only responses
 * whose byte 0 is 0x80.
 */
package com.cylalix.usbsdk.util;

import android.util.Log;

public class CCID {
	
	public static final byte[] CANCEL_CMD = new byte[]{0x72, 00, 00, 00, 00, 16, 00, 00, 00, 00};
	static byte reservedByte = 00;
	public static final int TRANS_CMD_HEAD_LEN = 10;
	
	public static int calDataLen(int cmdLen, byte[] cmd, byte[] responseData){
		int dataLen = -1;
		
		if (responseData[0] != (byte) 0x80) {
			Log.e("CCID", "Response Data Head is not 0x80!");
			return -1;
		}
		
		// bytes 1..4 of the response hold the data length, little-endian
		int[] b ={0, 0, 0, 0};
		for (int i = 0; i < 4; i++) {
			b[i] = responseData[i + 1] < 0 ? 256 + responseData[i + 1] : responseData[i + 1];
			// Each byte is made unsigned and then scaled by 256^i, so bytes 05 01 00 00 give 5 +
			// 256 = 261.
			b[i] *= (1 << (i * 8));
		}
		dataLen = b[0] + b[1] + b[2] + b[3];
		return dataLen;
	}
	
	
	public static byte[] fillCmd(byte[] cmd, int cmdLen){
		byte[] data = new byte[1024];
		data[0] = (byte)0x6F;
		data[1] = (byte)(0xff & cmdLen);
		data[2] = (byte)(0xff & (cmdLen >> 8));
		for (int i = 0; i < 7; i++) {
			data[i + 3] = 00;
		}
		System.arraycopy(cmd, 0, data, TRANS_CMD_HEAD_LEN, cmdLen);
		
		return data;
	}
	
	/********卡座的查询命令***********/
	public static byte[] queryCardCCID(){
		byte[] cmd = new byte[10];
		for (int i = 0; i < 10; i++) {
			cmd[i] = 0;
		}
		cmd[0] = 0x6F;
		return cmd;
	}
}
