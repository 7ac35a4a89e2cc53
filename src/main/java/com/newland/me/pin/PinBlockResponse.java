/*
 * Holds the decoded reply for PinBlockRequest: one status byte at index 0, an exactly 8-byte
 * encrypted block at 1 and a 10-byte KSN at 2, even though the KSN is declared first. The getters
 * return the decoded arrays themselves.
 */
package com.newland.me.pin;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.message.PacketField;
import com.newland.mtypex.message.ResponseMessage;

@ResponseMessage
public class PinBlockResponse extends CommandResponse{
	@PacketField(name="KSN",index=2,maxLength=10,minLength=10,codec=ByteArrayCodec.class)
	private byte[] ksn;
	@PacketField(name="读卡响应状态",index=0,maxLength=1,minLength=1,codec=ByteArrayCodec.class)
	private byte[] cardResponseStatus;
	@PacketField(name="加密后的pinblock",index=1,maxLength=8,minLength=8,codec=ByteArrayCodec.class)
	private byte[] encryptedPinBlock;
	
	
	public byte[] getCardResponseStatus() {
		return cardResponseStatus;
	}
	public byte[] getEncryptedPinBlock() {
		return encryptedPinBlock;
	}
	public byte[] getKsn() {
		return ksn;
	}
	
	
}
