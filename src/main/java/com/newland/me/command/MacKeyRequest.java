/*
 * Builds the command that asks the device to compute a MAC over caller data. The constructor
 * always takes the key index from the WorkingKey. It sends the key ciphertext with the command
 * only when the key reports an external working key; otherwise an empty key field is sent. Key
 * type and block flag keep their field defaults of MKSK and 3, and the class annotation links the
 * command to MacKeyResponse.
 */
package com.newland.me.command;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.ByteCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.protocol.pin.MacAlgorithmCodec;
import com.newland.me.protocol.pin.MacKeyResponse;
import com.newland.me.protocol.pin.PinManageTypeCodec;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.request.CommandRequest;

/**
 * 对数据进行MAC
 *
 */
@CommandEntity(code = { 0x1a, 0x08 }, responseClass = MacKeyResponse.class)
public class MacKeyRequest extends CommandRequest {

	/**
	 * 密钥类型
	 */
	@CommandField(name = "密钥类型", index = 1, maxLen = 1, minLen = 1, codec = PinManageTypeCodec.class)
	private PinManageType pinManageType = PinManageType.MKSK;

	/**
	 * 内部定义，填3
	 */
	@CommandField(name = "块标志", index = 3, maxLen = 1, minLen = 1, codec = ByteCodec.class)
	private byte blockFlag = 3;

	/**
	 * 密钥密文
	 */
	@CommandField(name = "加密密钥密文", index = 5, maxLen = 24, codec = ByteArrayCodec.class)
	private byte[] key = { 1, 2, 3, 4, 5, 6, 7, 8 };

	/**
	 * 密钥索引
	 */
	@CommandField(name = "密钥索引", index = 0, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
	private int keyIndex;

	/**
	 * MAC算法
	 */
	@CommandField(name = "MAC算法", index = 2, maxLen = 1, minLen = 1, codec = MacAlgorithmCodec.class)
	private MacAlgorithm macAlgorithm;

	/**
	 * MAC数据
	 */
	@CommandField(name = "MAC数据", index = 4, maxLen = 1024, codec = ByteArrayCodec.class)
	private byte[] macData;

	/**
	 * 内部指定获取信息指示内容
	 */
	@CommandField(name = "内部指定获取信息指示内容", index = 6, maxLen = 128, codec = ByteArrayCodec.class)
	private byte[] internalInfo;

	// workingKey must not be null, since both branches read its index. The default key bytes are
	// always replaced here, either by getWk() or by an empty array.
	public MacKeyRequest(MacAlgorithm macAlgorithm, WorkingKey workingKey, byte[] macData,
			byte[] internalInfo) {
		// 是否加密工作密钥
		if (workingKey.isUsingOutWK()) {
			// 密钥索引
			this.keyIndex = workingKey.getIndex();
			// 下载的密钥密文
			this.key = workingKey.getWk();
			// 不带密钥加密数据
		} else {
			// 密钥索引
			this.keyIndex = workingKey.getIndex();
			// 下载的密钥密文
			this.key = new byte[0];
		}
		this.macAlgorithm = macAlgorithm;
		this.macData = macData;
		this.internalInfo = internalInfo;
	}

}
