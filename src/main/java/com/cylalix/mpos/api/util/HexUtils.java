/*
 * Converts hex text into raw bytes, two characters per byte. hexToBytes pads odd-length input,
 * while hexStringToBytes rejects it.
 */
package com.cylalix.mpos.api.util;

public class HexUtils {
  public static byte[] hexToBytes(String strValue) {
      // A leading zero keeps the character pairs aligned, so "abc" becomes "0abc" and then {0x0A,
      // 0xBC}.
      strValue = strValue.length()%2 != 0 ? "0" + strValue : strValue;
      byte[] arrOut = new byte[strValue.length()];
      int arrOutLen = strValue.length() >= 2 ? strValue.length() / 2 : strValue.length();
      byte[] arrOutSon = new byte[arrOutLen];
      byte[] arrIn = strValue.getBytes();
      
      for(int j = 0; j < strValue.length()/2; j++)
      {
          // The high nibble is shifted left by four and the low nibble is added. For "bc" that
          // gives 11<<4 + 12 = 188, which is stored as the byte -68.
          arrOutSon[j] = (byte) (( //高位
          ((arrIn[j*2] >= '0') && (arrIn[j*2] <= '9') ? arrIn[j*2] - '0'
                  :(((arrIn[j*2] >= 'a') && (arrIn[j*2] <= 'z')) ? arrIn[j*2] - 'a' + 10
                          :arrIn[j*2] - 'A' + 10)) << 4)
                  +  
                  (//低位
                   ((arrIn[j*2+1] >= '0') && (arrIn[j*2+1] <= '9') ? arrIn[j*2+1] - '0'
                    :(((arrIn[j*2+1] >= 'a') && (arrIn[j*2+1] <= 'z')) ? arrIn[j*2+1] - 'a' + 10
                    :arrIn[j*2+1] - 'A' + 10))
                   ));
        }
      return arrOutSon;
    }
  
  public static byte[] hexStringToBytes(String hexString) {

	    // Null, empty or odd-length input yields null rather than an exception.
	    if (hexString == null || hexString.length() == 0 || hexString.length() % 2 != 0) {

	        return  null;

	    }

	    byte[] bytes = new byte[hexString.length() / 2];

	    StringBuffer stringBuffer = new StringBuffer(hexString);

	    for (int i = 0; i < stringBuffer.length(); i = i + 2) {

	        String hexStr = hexString.substring(i, i + 2);

	        // Integer.parseInt throws NumberFormatException if a pair holds any character that is
	        // not a hex digit.
	        int value = Integer.parseInt(hexStr, 16);

	        bytes[i / 2] = (byte) value;

	    }

	    return bytes;

	}
}
