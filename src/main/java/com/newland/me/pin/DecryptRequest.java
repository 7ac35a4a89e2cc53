/*
 * Packs a request under command code 0x1A, 0x03, answered by DecryptResponse. It holds a one-byte
 * key index, a mode coded by DecryptModeConverter, up to 1024 data bytes, up to 24 key bytes and
 * an exactly 8-byte IV, at indexes 0 to 4. The constructor sets every field once from its
 * arguments and the WorkingKey.
 */
package com.newland.me.pin;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.Command;
import com.newland.mtypex.message.CommandInfo;
import com.newland.mtypex.message.PacketField;

@CommandInfo(code = {0x1A, 0x03},response=DecryptResponse.class)
public class DecryptRequest extends Command {
	
	// Declared first but placed at index 1, after the key index.
	@PacketField(name = "解密模式", index = 1, maxLength = 1, minLength = 1,codec=DecryptModeConverter.class)
	private EncryptType decryptMode;
	
	@PacketField(name = "密钥索引", index = 0, maxLength = 1, minLength = 1,codec=IntegerCodec.class)
	private int keyIndex;
	
	@PacketField(name = "(加密密钥)密文", index = 3, maxLength = 24,codec=ByteArrayCodec.class)
	private byte[] encryptedKey;
	
	@PacketField(name = "待加密/验密数据", index = 2, maxLength = 1024,codec=ByteArrayCodec.class)
	private byte[] data;

	@PacketField(name = "CBC的初始值", index = 4, maxLength = 8, minLength = 8,codec=ByteArrayCodec.class)
	private byte[] iv;
	
	public DecryptRequest(WorkingKey key, EncryptType decryptMode, byte[] data,
			byte[] iv) {
		this.decryptMode = decryptMode;
		// Both branches take the same index from the key. Only a key reporting isUsingOutWK sends
		// its getWk bytes; otherwise index 3 gets an empty array rather than null. A null key
		// fails here with NullPointerException.
		if (key.isUsingOutWK()) {
			this.keyIndex = key.getIndex();
			this.encryptedKey = key.getWk();
		}else{
			this.keyIndex = key.getIndex();
			this.encryptedKey = new byte[0];
		}		
		this.data = data;
		this.iv = iv;
	} 
	
}
