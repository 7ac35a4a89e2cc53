/*
 * Holds one decoded TLV element, including its raw tag and length bytes; getTLVBuffer joins tag,
 * lengthBytes and value back into the encoded form.
 */
package com.syberex.sdk;

public class PBOC_TLV 
{
	byte[] tag;
	int valueLength;
	byte[] lengthBytes;
	byte[] value;
	
	public byte[] getTLVBuffer()
	{
		byte[] buffer = new byte[tag.length + lengthBytes.length + value.length];
		int index = 0;
		System.arraycopy(tag, 0, buffer, index, tag.length);
		index+=tag.length;
		System.arraycopy(lengthBytes, 0, buffer, index, lengthBytes.length);
		index += lengthBytes.length;
		System.arraycopy(value, 0, buffer, index, value.length);
		return buffer;
	}
	
	public void show()
	{
		System.out.println(String.format("tag:%s data:%s", Util.B2Hex(tag), Util.B2Hex(value)));
	}
}
