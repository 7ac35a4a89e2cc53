/*
 * Rebuilds one received frame from bits that are fed to addbit one at a time after init. After a
 * single leading 0 bit, the bits come in groups of nine: eight data bits, stored least significant
 * bit first, and then one bit that is not stored. The first two bytes give the length and bytes 2
 * and 3 the type. Once the length is reached, a XOR check decides whether the frame is good, and
 * good frames are posted to HXPos.mHnd as MSG_RECV_STATUS_OK. The static parseFlag mirrors each
 * result for the decoder that drives this class.
 */
package com.syberex.sdk;

import android.os.Message;

public class f2fData {
	public static final int PARSE_OK = 0;
	public static final int PARSE_GOING = 1;
	public static final int PARSE_ERROR = 2;
	public static final int PARSE_DATA_ERROR = 3;
	public static final int PARSE_CRC_ERROR = 4;
	/**
	 * Static, so every instance shares it. It is set to 1 on each processed bit and to 3 on
	 * overflow, a bad length, a bad type or a failed check.
	 */
	public static int parseFlag;
	private static boolean debug = false;
	public static boolean debug2 = false;
	public static boolean debug3 = false;
	private final int maxBytes;
	public byte[] rdata;
	/**
	 * When 1, the first eight addbit calls are ignored and decoding starts with the ninth.
	 */
	public int startFrom;
	private boolean receiving;
	int rdatapos;
	private int bitIndex;
	private int parityAcc;
	private int dataLen;
	int skipCount;

	public f2fData() {
		maxBytes = 600;
		rdata = new byte[maxBytes];
		rdatapos = 0;
		receiving = false;
		bitIndex = 0;
		parityAcc = 0;
		skipCount = 0;
	}

	private byte GetDataType() {
		return rdata[3];
	}

	private String GetFskDataHex() {
		// Takes bytes from index 2 and leaves off the last one. For example, 22 received bytes
		// give indices 2..20; fewer than 3 bytes give an empty string.
		int i = rdatapos / 8 - 3;
		if (i < 0) {
			return "";
		} else {
			byte bytes[] = new byte[i];
			System.arraycopy(rdata, 2, bytes, 0, i);
			return Util.BinToHex(bytes, 0, bytes.length);
		}
	}

	public byte[] RecvData() {
		// Skips the four length and type bytes and the last six bytes. For example, 22 received
		// bytes (dataLen 20) give 12 bytes, indices 4..15.
		int i = rdatapos / 8 - 10;
		byte bytes[] = new byte[i];
		System.arraycopy(rdata, 4, bytes, 0, i);
		return bytes;
	}

	public int RecvDataLen() {
		return rdatapos / 8 - 10;
	}

	public int addbit(int i) {
		int result = 1;
		if (startFrom == 1) {
			skipCount++;
			if (skipCount < 9)
				return result;
		}

		parseFlag = 1;
		// Guards the 600-byte buffer before any write. Since dataLen ≥ 597 is rejected, a valid
		// frame ends by byte dataLen + 2 ≤ 598.
		if (rdatapos / 8 >= maxBytes) {
			HXPos.dlog("voc", "rdatapos 溢出" + rdatapos);
			parseFlag = 3;
			return PARSE_ERROR;
		}

		if (receiving) {
			if (bitIndex == 0) {
				if (i == 0)
					bitIndex++;
				else {
					if (debug)
						HXPos.info("奇偶校验错误");
					return PARSE_ERROR;
				}
			} else {
				parityAcc += i;
				// Position inside the current nine-bit group: bitIndex 1..8 gives j 0..7 (data
				// bits), bitIndex 9 gives 8, and bitIndex 10 starts again at 0.
				int j = (bitIndex - 1) % 9;
				bitIndex++;
				if (j == 8) {
					parityAcc = 0;
				} else if (j >= 0 && j <= 7) {
					// The bit is explicitly set or cleared, so stale bits left in rdata by an
					// earlier frame cannot carry over.
					if (i == 1)
						rdata[rdatapos / 8] = (byte) (rdata[rdatapos / 8] | 1 << (rdatapos % 8));
					else
						rdata[rdatapos / 8] = (byte) (rdata[rdatapos / 8] & ~(1 << rdatapos % 8));
					rdatapos++;
					// After two bytes the length is known. The top bit of byte 0 is masked off
					// when set, so 0x80 0x14 gives dataLen 20.
					if (rdatapos == 16) {
						if ((rdata[0] & 0x80) != 0)
							dataLen = 256 * (rdata[0] & 0x7f) + Util.UnB(rdata[1]);
						else
							dataLen = 256 * Util.UnB(rdata[0]) + Util.UnB(rdata[1]);
						HXPos.info((new StringBuilder()).append("数据长度:").append(dataLen).toString());
						if (dataLen >= 597) {
							HXPos.info((new StringBuilder()).append("长度错误:").append(dataLen).toString());
							parseFlag = 3;
							return PARSE_ERROR;
						}

						
					}
					
					// After five bytes the type is checked: byte 2 must be 68, and byte 3 must be
					// 68 or 84.
					if (rdatapos == 40) {
						if (rdata[2] != 68 || rdata[3] != 68 && rdata[3] != 84) {
							HXPos.dlog("voc", "vocdata type error");
							HXPos.info("数据类型不是D错误");
							parseFlag = 3;
							return PARSE_ERROR;
						}
						HXPos.isDataWaveReceived = true;
					}
					
					if (rdatapos % 8 == 0) {
						int k = rdatapos / 8 - 1;
						if (debug)
							HXPos.logcat(String.format("%d==>%x", new Object[] {
									Integer.valueOf(rdatapos), Byte.valueOf(rdata[k]) }));						
						if (debug && rdata[k] == -1)
							System.out.println("stop");
						
					}
					
					// The frame ends after dataLen bytes that follow the two length bytes; for
					// example, dataLen 20 ends at bit 176, which is 22 bytes.
					if (rdatapos != dataLen * 8 + 16)
						return PARSE_GOING;
					
					// The XOR of all dataLen + 2 bytes, length bytes included, must be zero.
					if (xorChecksum(rdata, 0, dataLen + 2) != 0 || dataLen < 8 || rdatapos < 40) {
						if (debug)
							HXPos.info("CRC错误");
						parseFlag = 3;
						return PARSE_ERROR;
					}
					HXPos.dlog("voc", (new StringBuilder()).append("recv:").append(GetFskDataHex()).toString());
					if (GetDataType() == 68) {
						// For type 68, the trailer holds a little-endian count in bytes dataLen-5
						// and dataLen-4 and a big-endian sequence number in bytes
						// dataLen-3..dataLen. With dataLen 20, these are bytes 15 and 16, then
						// 17..20.
						HXPos.bufferCount = Util.UnB(rdata[-3 + (dataLen - 2)]) + 256 * Util.UnB(rdata[-3 + (dataLen - 1)]);
						HXPos.dlog("voc", (new StringBuilder()).append("命令序号:").append(
								256 * 256 * 256 * Util.UnB(rdata[-3 + dataLen]) + 256 * 256 * Util.UnB(rdata[-2 + dataLen]) + 256 * Util.UnB(rdata[-1 + dataLen])
										+ Util.UnB(rdata[dataLen])).toString());
						
						
						
						HXPos.getObj().mFskDecode.rdatapos = rdatapos;
						System.arraycopy(rdata, 0, HXPos.getObj().mFskDecode.rdata, 0, rdatapos / 8);
						
						if (dataLen > 5 && rdata[5] == HXPos.CMD_READ_NO) {
							HXPos.snNoRecved = true;
						}
						
						if (dataLen > 5 && rdata[5] == HXPos.CMD_SWIPECARD && rdata[6] == 1)
						{
							HXPos.recvedSwipeCardAck = true;
						}
						
						Message message = new Message();
						message.arg2 = RecvDataLen();
						message.what = HXPos.MSG_RECV_STATUS_OK;
						message.obj = RecvData();
						HXPos.mHnd.sendMessage(message);
						
						HXPos.curRecvedVocData=RecvData();
						HXPos.getObj().mFskDecode.recvData = 0;
					} else if (GetDataType() == 84) {
						Message message = new Message();
						message.arg2 = RecvDataLen();
						message.what = HXPos.MSG_RECV_STATUS_OK;
						message.obj = RecvData();
						HXPos.mHnd.sendMessage(message);
					}
					parseFlag = PARSE_OK;
					return PARSE_OK;

				}
			}
		}
		return result;
	}

	/**
	 * XOR of j bytes starting at index i; it returns 0 when j ≤ 0.
	 */
	int xorChecksum(byte bytes[], int i, int j) {
		int k = 0;
		
		for (int l = i; l < j + i; l++)
			k ^= bytes[l];

		return k;
	}

	/**
	 * Must be called before each frame. Until then, receiving is false and addbit stores nothing.
	 */
	public void init() {
		receiving = true;
		rdatapos = bitIndex = 0;
		skipCount = 0;
		parseFlag = PARSE_GOING;
	}
}
