/*
 * Holds the device's swipe result: a status, the account number and its 20-byte hash, a track
 * indicator byte and up to three raw tracks. decodeReadModels turns the indicator into
 * SwiperReadModel values, using the same bit layout SwipeRequest uses to build its mode byte.
 * getAccount pairs the account number with the hash rendered as hex text.
 */
package com.newland.me.command;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.ByteCodec;
import com.newland.me.protocol.swiper.AccountNoCodec;
import com.newland.me.protocol.swiper.SwipResultTypeCodec;
import com.newland.mtype.module.common.swiper.Account;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;

import java.util.HashSet;
import java.util.Set;

/**
 * 刷卡指令返回数据,
 *
 */
@ResponseEntity
public class SwipeResponse extends CommandResponse {

	/**
	 * 返回状态
	 */
	@CommandField(name = "返回状态", index = 0, maxLen = 1, minLen = 1, codec = SwipResultTypeCodec.class)
	private SwipResultType status;

	/**
	 * 主账号
	 */
	@CommandField(name = "主账号", index = 2, maxLen = 10, minLen = 10, codec = AccountNoCodec.class)
	private String accountNo;

	/**
	 * 主账号哈希值
	 */
	@CommandField(name = "主账号哈希值", index = 3, maxLen = 20, minLen = 20, codec = ByteArrayCodec.class)
	private byte[] accountHash;

	/**
	 * 磁道信息指示位，B3、B2、B1代表3磁道、2磁道、1磁道，0为没有，1为有
	 * 
	 */
	@CommandField(name = "磁道信息指示位", index = 4, maxLen = 1, minLen = 1, codec = ByteCodec.class)
	private byte trackIndicator;

	/**
	 * 一磁道
	 */
	@CommandField(name = "1磁道", index = 5, maxLen = 256, codec = ByteArrayCodec.class)
	private byte[] track1;

	/**
	 * 二磁道
	 */
	@CommandField(name = "2磁道", index = 6, maxLen = 256, codec = ByteArrayCodec.class)
	private byte[] track2;

	/**
	 * 三磁道
	 */
	@CommandField(name = "3磁道", index = 7, maxLen = 256, codec = ByteArrayCodec.class)
	private byte[] track3;

	public SwipeResponse() {

	}

	/**
	 * 通过bit位获取SwiperReadModel
	 * 
	 * @param readMode
	 *            接受到的读取bit位
	 * @return SwiperReadModel
	 */
	public static final SwiperReadModel[] decodeReadModels(byte readMode) {
		// Only 1 to 7 are accepted. Because readMode is a signed byte, 0 (no track) and any byte
		// with the top bit set are rejected, along with 8 and above.
		if (readMode <= 0 || readMode > 0b00000111) {
			throw new IllegalArgumentException("illegal input!"
					+ Dump.getHexDump(new byte[] { readMode }));
		} else {
			// Each set bit adds one model; for instance 6 (0b110) yields the second and third
			// tracks. The array order comes from HashSet iteration, which does not promise track
			// order.
			Set<SwiperReadModel> set = new HashSet<SwiperReadModel>();
			if ((readMode & 0b00000001) != 0) {
				set.add(SwiperReadModel.READ_FIRST_TRACK);
			}
			if ((readMode & 0b00000010) != 0) {
				set.add(SwiperReadModel.READ_SECOND_TRACK);
			}
			if ((readMode & 0b00000100) != 0) {
				set.add(SwiperReadModel.READ_THIRD_TRACK);
			}
			return set.toArray(new SwiperReadModel[set.size()]);
		}
	}

	/**
	 * 获取状态
	 * 
	 * @return 状态
	 */
	public SwipResultType getStatus() {
		return this.status;
	}

	/**
	 * 获取账号信息
	 * 
	 * @return 账号信息
	 */
	public Account getAccount() {
		// A new Account is built on each call from the stored number and the hash as hex.
		return new Account(this.accountNo, ISOUtils.hexString(accountHash));
	}

	/**
	 * 获取刷卡模式
	 * 
	 * @return 刷卡模式
	 */
	public SwiperReadModel[] getReadModels() {
		// Decoding happens on every call, so a reply whose indicator is 0 makes this throw instead
		// of returning an empty array.
		return decodeReadModels(this.trackIndicator);
	}

	/**
	 * 返回第一磁道信息
	 * 
	 * @return 第一磁道信息
	 */
	public byte[] getTrack1() {
		return track1;
	}

	/**
	 * 返回第二磁道信息
	 * 
	 * @return 第二磁道信息
	 */
	public byte[] getTrack2() {
		return track2;
	}

	/**
	 * 返回第三磁道信息
	 * 
	 * @return 第三磁道信息
	 */
	public byte[] getTrack3() {
		return track3;
	}

}
