/*
 * Holds the decoded reply for EncryptWithWkRequest: a one-byte master key index, a one-byte reply
 * code and up to 1024 result bytes, each read back through a getter.
 */
package com.newland.me.pin;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.message.PacketField;
import com.newland.mtypex.message.ResponseMessage;

@ResponseMessage
public class EncryptWithWkResponse extends CommandResponse {
	@PacketField(name = "主密钥索引", index = 0, maxLength = 1, minLength = 1,codec=IntegerCodec.class)
	private int masterKeyIndex;
	/**
	 * One byte through IntegerCodec here, where EncryptResponse and DecryptResponse read a
	 * two-byte field through ShortCodec.
	 */
	@PacketField(name = "应答码", index = 1, maxLength = 1, minLength = 1,codec=IntegerCodec.class)
	private int replyCode;
	@PacketField(name = "加密后的密码", index = 2, maxLength = 1024,codec=ByteArrayCodec.class)
	private byte[] encryptedPassword;
	
	
	public int getMasterKeyIndex() {
		return masterKeyIndex;
	}
	public int getReplyCode() {
		return replyCode;
	}
	public byte[] getEncryptedPassword() {
		return encryptedPassword;
	}
	
	
}
