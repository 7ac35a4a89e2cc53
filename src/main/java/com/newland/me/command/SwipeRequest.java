/*
 * Builds the card-swipe command sent to the device. The constructor turns the requested tracks
 * into a bit mask and chooses the key field the same way the MAC command does. It maps the padding
 * type to a random-or-amount value plus a padding mode, and the algorithm name to a numeric id,
 * throwing IllegalArgumentException for any type or name it does not handle. The PAN mask keeps
 * its 10-byte default unless the caller passes one, and the four tag arrays are passed through
 * unchanged.
 */
package com.newland.me.command;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.ByteCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.codec.StringCodec;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.common.swiper.TrackSecurityPaddingType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.FieldAlign;
import com.newland.mtypex.request.CommandRequest;

/**
 * 刷卡指令
 *
 */
@CommandEntity(code = { (byte) 0xd1, (byte) 0x06 }, responseClass = SwipeResponse.class)
public class SwipeRequest extends CommandRequest {

	/**
	 * 模式
	 */
	@CommandField(name = "模式", index = 1, maxLen = 1, minLen = 1, codec = ByteCodec.class)
	private byte readMode;

	/**
	 * 主账号屏蔽掩码
	 */
	@CommandField(name = "主账号屏蔽掩码", index = 2, maxLen = 10, minLen = 10, codec = ByteArrayCodec.class)
	private byte[] panMask = new byte[] { 0x0,
			0x0,
			0x0,
			0x0,
			(byte) 0xff,
			(byte) 0xff,
			(byte) 0xff,
			0x0,
			0x0,
			0x0 };
	
	// Set from the algorithm string in the constructor; only the two names checked there produce a
	// value.
	@CommandField(name = "加密算法标识", index = 3, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
	private int algorithmId;
	
	/**
	 * 公钥索引
	 */
	@CommandField(name = "公钥索引", index = 0, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
	private int publicKeyIndex;

	/**
	 * 工作密钥索引
	 */
	@CommandField(name = "密钥索引", index = 4, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
	private int keyIndex;
	/**
	 * 工作密钥
	 */
	@CommandField(name = "密钥", index = 5, maxLen = 24, codec = ByteArrayCodec.class)
	private byte[] workingKey;

	/**
	 * 随机数或金额
	 */
	@CommandField(name = "随机数(或金额)", index = 6, maxLen = 8, minLen = 8, align = FieldAlign.RIGHT, codec = ByteArrayCodec.class)
	private byte[] random;

	/**
	 * 平台流水号
	 */
	@CommandField(name = "平台流水号", index = 7, maxLen = 12, minLen = 12, padding = 0x0, align = FieldAlign.RIGHT, codec = StringCodec.class)
	private String serialNo;

	/**
	 * 填充模式
	 */
	@CommandField(name = "算法模式(填充方式)", index = 8, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
	private int paddingMode;
	
	// Like the three track tag fields below, this holds up to 3 bytes, stored exactly as given,
	// null included.
	@CommandField(name = "设备内部保存的主账户信息标签值", index = 9, maxLen = 3, codec = ByteArrayCodec.class)
	private byte[] mainAccountTag;
	
	@CommandField(name = "设备内部保存的加密1磁道信息标签值", index = 10, maxLen = 3, codec = ByteArrayCodec.class)
	private byte[] track1Tag;
	
	@CommandField(name = "设备内部保存的二磁道加密信息标签值", index = 11, maxLen = 3, codec = ByteArrayCodec.class)
	private byte[] track2Tag;
	
	@CommandField(name = "设备内部保存的三磁道加密信息标签值", index = 12, maxLen = 3, codec = ByteArrayCodec.class)
	private byte[] track3Tag;


	/**
	 * 构造方法
	 * 
	 * @param readModels
	 *            读取模式
	 * @param panMask
	 *            主账号屏蔽掩码
	 * @param workingKey
	 *            工作密钥
	 * @param random
	 *            随机数或金额
	 * @param type
	 *            填充方式
	 * @param serialNo
	 *            平台流水
	 * @param algorithm
	 *            算法
	 * @param mainAccountTag
	 *            设备内部保存的主账户信息标签值
	 * @param track1Tag
	 *            设备内部保存的加密1磁道信息标签值
	 * @param track2Tag
	 *            设备内部保存的二磁道加密信息标签值
	 * @param track3Tag
	 *            设备内部保存的三磁道加密信息标签值
	 */
	
	public SwipeRequest(SwiperReadModel[] readModels, byte[] panMask,
			TrackSecurityPaddingType type, WorkingKey workingKey, byte[] random,
			String serialNo, String algorithm, byte[] mainAccountTag, byte[] track1Tag, 
			byte[] track2Tag, byte[] track3Tag) {
		super();
		// Read modes are encoded first, so an unknown read model throws before any other field is
		// set.
		this.readMode = this.toReadModeBits(readModels);
		this.serialNo = serialNo;
		// A null mask keeps the field's default table, so callers may pass null to mean the
		// default.
		if (panMask != null) {
			this.panMask = panMask;
		}
		
		// 是否加密工作密钥
		if (workingKey.isUsingOutWK()) {
			// 密钥索引
			this.keyIndex = workingKey.getIndex();
			// 下载的密钥密文
			this.workingKey = workingKey.getWk();
			// 不带密钥加密数据
		} else {
			// 密钥索引
			this.keyIndex = workingKey.getIndex();
			// 下载的密钥密文
			this.workingKey = new byte[0];
		}
		// 公钥索引
		this.publicKeyIndex = 0b11111111;

		// NONE sends an empty random field with padding mode 0 and ignores the random argument.
		// STANDARD_MODEL sends the caller's bytes, which the annotation sizes at 8 bytes
		// right-aligned, with padding mode 1. A null type throws NullPointerException from the
		// switch.
		switch (type) {
		case NONE:
			this.random = new byte[0];
			this.paddingMode = 0x00;
			break;
		case STANDARD_MODEL:
			this.random = random;
			this.paddingMode = 0x01;
			break;
		default:
			throw new IllegalArgumentException("NOT SUPPORT THIS TYPE!" + type);
		}

		// This is an exact, case-sensitive string match, and a null algorithm throws
		// NullPointerException here.
		if (algorithm.equals("BY_FUIOU_MODEL")) {
			this.algorithmId = 0x00;
		} else if (algorithm.equals("BY_UNIONPAY_MODEL")) {
			this.algorithmId = 0x01;
		} else {
			throw new IllegalArgumentException("NOT SUPPORT THIS ALGORITHM!"
					+ algorithm);
		}
		
		this.mainAccountTag=mainAccountTag;
		this.track1Tag=track1Tag;
		this.track2Tag=track2Tag;
		this.track3Tag=track3Tag;
	}

	// ORs in one bit per requested track: first is 1, second is 2, third is 4. For example,
	// {READ_FIRST_TRACK, READ_THIRD_TRACK} gives 0b101 = 5. Repeats change nothing, an empty array
	// gives 0, and any other model throws.
	private byte toReadModeBits(SwiperReadModel[] ms) {
		int b = 0;
		for (SwiperReadModel m : ms) {
			switch (m) {
			case READ_FIRST_TRACK:
				b |= 0b00000001;
				break;
			case READ_SECOND_TRACK:
				b |= 0b00000010;
				break;
			case READ_THIRD_TRACK:
				b |= 0b00000100;
				break;
			default:
				throw new IllegalArgumentException("not support read model!");
			}
		}
		return (byte) (b & 0xff);
	}

}
