/*
 * Packs the request with code 0x1a, 0x16. PinBlockResponse is its declared response type, and its
 * reply is resolved through the ResponseFactory that responseResolver returns. The constructor
 * takes the key index and optional key bytes from a WorkingKey, turns the account string into
 * bytes according to the AccountInputType, and stores the remaining values for packet indexes 0 to
 * 7. The key bytes sit at index 4 even though they are declared last.
 */
package com.newland.me.pin;

import com.newland.me.protocol.ResponseFactory;
import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.CustomResponseCommand;
import com.newland.mtypex.message.Alignment;
import com.newland.mtypex.message.CommandInfo;
import com.newland.mtypex.message.PacketField;
import com.newland.mtypex.message.ResponseResolver;

@CommandInfo(code = {0x1a,(byte)0x16},response=PinBlockResponse.class)
public class PinBlockRequest extends CustomResponseCommand {
	
	@PacketField(name = "密钥索引", index = 0, maxLength = 1, minLength = 1,codec=IntegerCodec.class)
	private int keyIndex;
	
	@PacketField(name = "密钥类型", index = 1, maxLength = 1, minLength = 1,codec=PinManageTypeConverter.class)
	private PinManageType pinManageType;
	
	@PacketField(name = "主账号指示位", index = 2, maxLength = 1, minLength = 1,codec=AccountInputTypeConverter.class)
	private AccountInputType accountInputType;
	
	// Fixed at 20 bytes, right-aligned, with padding 70 as declared. For example, a 16-digit
	// account gives 16 bytes from getBytes in an ASCII-compatible default charset, fewer than the
	// declared 20.
	@PacketField(name = "主账号/主账号哈希值", index = 3, maxLength = 20, minLength = 20,padding=70,align=Alignment.RIGHT,codec=ByteArrayCodec.class)
	private byte[] account;
	
	@PacketField(name = "输入密码的最大长度", index = 5, maxLength = 1, minLength = 1,codec=IntegerCodec.class)
	private int maxPinLength;
	
	@PacketField(name = "加密附加输入", index = 6, maxLength = 10, minLength = 10,align=Alignment.RIGHT,codec=ByteArrayCodec.class)
	private byte[] appendInput;
	
	@PacketField(name = "输入密码的最大长度", index = 7, maxLength = 14,codec=ByteArrayCodec.class)
	private byte[] pin;

	@PacketField(name = "密钥", index = 4, maxLength = 24,codec=ByteArrayCodec.class)
	private byte[] key;
	
	/**
	 * 
	 * @param key 密钥
	 * @param pinManageType 密钥类型
	 * @param accountInputType 主账号指示位
	 * @param account 主账号
	 * @param extraBytes 未使用
	 * @param maxPinLength 最大密码长度
	 * @param appendInput 其他附加输入
	 * @param pin 明文pin
	 */
	public PinBlockRequest(WorkingKey key, PinManageType pinManageType,
			AccountInputType accountInputType, String account,byte[] extraBytes,
			 int maxPinLength, byte[] appendInput,byte[] pin) {
		// The key bytes travel only when isUsingOutWK is true; otherwise index 4 holds an empty
		// array. The index is taken from the key in both branches.
		if (key.isUsingOutWK()) {
			this.keyIndex = key.getIndex();
			this.key = key.getWk();
		}else{
			this.keyIndex = key.getIndex();
			this.key = new byte[0];
		}	
		this.pinManageType = pinManageType;
		this.accountInputType = accountInputType;
		// USE_ACCOUNT, UNUSE_ACCOUNT and THREE_DIMENSIONS all use String.getBytes in the platform
		// default charset, while USE_ACCT_HASH goes through ISOUtils.hex2byte. A null account
		// makes getBytes throw NullPointerException.
		if(accountInputType==AccountInputType.USE_ACCOUNT){
			this.account = account.getBytes();
		}else if(accountInputType==AccountInputType.USE_ACCT_HASH){
			this.account = ISOUtils.hex2byte(account);
		}else if(accountInputType==AccountInputType.UNUSE_ACCOUNT){
			this.account = account.getBytes();
		}else if(accountInputType==AccountInputType.THREE_DIMENSIONS){
			this.account = account.getBytes();
		}else{
			// Any other value ends construction with DeviceRTException code -100. This includes a
			// null accountInputType, because null matches none of the four constants.
			throw new DeviceRTException(-100,"not support account input type!");
		}
		this.maxPinLength = maxPinLength;
		this.appendInput = appendInput;
		this.pin = pin;
	}

	// Each call builds a new ResponseFactory; no resolver is kept between calls.
	@Override
	public ResponseResolver responseResolver() {
		return new ResponseFactory();
	} 
}
