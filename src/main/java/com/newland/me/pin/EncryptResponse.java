/*
 * Holds the decoded reply for EncryptRequest: a master key index (one byte, index 0), a reply code
 * read as two bytes through ShortCodec into an int (index 1), and up to 1024 result bytes (index
 * 2), each reached through a getter.
 */
package com.newland.me.pin;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.protocol.codec.ShortCodec;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.message.PacketField;
import com.newland.mtypex.message.ResponseMessage;

@ResponseMessage
public class EncryptResponse extends CommandResponse {
	@PacketField(name = "主密钥索引", index = 0, maxLength = 1, minLength = 1,codec=IntegerCodec.class)
	private int masterKeyIndex;
	@PacketField(name = "应答码", index = 1, maxLength = 2, minLength = 2,codec=ShortCodec.class)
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
		// Returns the decoded array itself, not a copy, so changes by the caller show in this
		// response.
		return encryptedPassword;
	}
	
	
}
