/*
 * Holds the decoded reply for KekLoadRequest: a two-byte reply code kept as a String through
 * StringCodec, and an exactly six-byte check value that its getter returns as the same array.
 */
package com.newland.me.pin;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.StringCodec;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.message.PacketField;
import com.newland.mtypex.message.ResponseMessage;

@ResponseMessage
public class KekLoadResponse extends CommandResponse {
	@PacketField(name="应答码",index=0,maxLength=2,minLength=2,codec=StringCodec.class)
	private String replyCode;
	@PacketField(name="Checkvalue",index=1,maxLength=6,minLength=6,codec=ByteArrayCodec.class)
	private byte[] checkValue;
	
	public String getReplyCode() {
		return replyCode;
	}
	
	public byte[] getCheckValue() {
		return checkValue;
	}
}
