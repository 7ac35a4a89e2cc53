/*
 * Holds the decoded reply for WorkingKeyLoadRequest: a two-byte reply code kept as a String
 * through StringCodec, and an exactly 8-byte check value, two bytes longer than the one in
 * KekLoadResponse.
 */
package com.newland.me.pin;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.StringCodec;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.message.PacketField;
import com.newland.mtypex.message.ResponseMessage;

@ResponseMessage
public class WorkingKeyLoadResponse extends CommandResponse {
	@PacketField(name="应答码",index=0,maxLength=2,minLength=2,codec=StringCodec.class)
	private String replyCode;
	@PacketField(name="Checkvalue",index=1,maxLength=8,minLength=8,codec=ByteArrayCodec.class)
	private byte[] checkValue;
	
	public String getReplyCode() {
		return replyCode;
	}
	
	public byte[] getCheckValue() {
		return checkValue;
	}
}
