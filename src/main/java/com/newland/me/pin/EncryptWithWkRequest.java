/*
 * Packs a request under the same 0x1A, 0x03 code as EncryptRequest but answered by
 * EncryptWithWkResponse. Its mode is coded by EncryptModeWithWkConverter, and its fields are
 * declared in their index order 0 to 4. The working key bytes are always included.
 */
package com.newland.me.pin;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.Command;
import com.newland.mtypex.message.CommandInfo;
import com.newland.mtypex.message.PacketField;

@CommandInfo(code = {0x1A, 0x03},response=EncryptWithWkResponse.class)
public class EncryptWithWkRequest extends Command {
	
	@PacketField(name = "密钥索引", index = 0, maxLength = 1, minLength = 1,codec=IntegerCodec.class)
	private int keyIndex;
	
	@PacketField(name = "加密模式", index = 1, maxLength = 1, minLength = 1,codec=EncryptModeWithWkConverter.class)
	private EncryptType encryptMode;
	
	@PacketField(name = "待加密/验密数据", index = 2, maxLength = 1024,codec=ByteArrayCodec.class)
	private byte[] data;
	
	@PacketField(name = "(加密密钥)密文", index = 3, maxLength = 24,codec=ByteArrayCodec.class)
	private byte[] workingKey;

	@PacketField(name = "CBC的初始值", index = 4, maxLength = 8, minLength = 8,codec=ByteArrayCodec.class)
	private byte[] iv;
	
	public EncryptWithWkRequest(WorkingKey key, EncryptType encryptMode, byte[] data,
			byte[] iv) {
		
		// Unlike EncryptRequest, no isUsingOutWK check is made: index 3 gets whatever getWk
		// returns, and a null key throws NullPointerException on this line.
		this.keyIndex = key.getIndex();
		this.encryptMode = encryptMode;
		this.data = data;
		this.workingKey = key.getWk();
		this.iv = iv;	
	} 
	
}
