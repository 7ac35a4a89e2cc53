/*
 * Renders bytes as an FSK sample stream in sdata at 44100 Hz. Each bit is a sine period or a
 * square-wave period, chosen by fskPara.boxing, and a 0 lasts twice as long as a 1. The framing
 * methods reset bufpos, then write a preamble of 1 bits, two length bytes, LSB-first payload
 * bytes, an XOR checksum and a tail of 1 bits. Timing comes from fskPara through setPara or
 * MakeFskBufSampleBuf, and bufpos then gives the length of the stream.
 */
package com.syberex.sdk;

public class F2fen2  {
	private final double sampleRate = 44100;
	public int bit0_sampleCnt = 8; // 使用8个点来表示1bit数据
	private int halfBitSampleCnt = bit0_sampleCnt/2;
	public byte[] senddata;
	private final int highLevel = 32000 * 1;
	private final int lowLevel = -32000 * 1;
	public final int MAX_FSK_SEND_LEN = 512;
	private final int maxSamples = 220500; // 5秒的采样点数
	/**
	 * Writing past 220500 samples (5 s at 44100 Hz) throws ArrayIndexOutOfBoundsException.
	 */
	public short[] sdata = new short[maxSamples];
	public int bufpos = 0;
	/**
	 * Each square half-period is written at the negation of this level, so the wave alternates
	 * sign from one half-period to the next.
	 */
	private int lastLevel = highLevel;
	/**
	 * These counts are static, so setPara or MakeFskBufSampleBuf changes the preamble and tail
	 * lengths for every instance.
	 */
	public static int head1Cnt = 100;
	public static int tail1Cnt = 100;

	public F2fen2() {
	}

	
	/**
	 * Writes one full sine period per bit: 2*bit0_sampleCnt samples for a 0 and bit0_sampleCnt for
	 * a 1. At the default of 8 that is 16 and 8 samples, about 2756 Hz and 5512 Hz. Any other
	 * value writes nothing.
	 */
	private void writeTone(int b) {
		int i;
		if (b == 0) {
			for (i = 0; i < bit0_sampleCnt*2; i++) {
				sdata[bufpos++] = (short) (highLevel * Math
						.sin(i * 2 * Math.PI / (bit0_sampleCnt*2)));
			}

		} else if (b == 1) {
			for (i = 0; i < bit0_sampleCnt; i++) {
				sdata[bufpos++] = (short) (highLevel
						* Math.sin(i * 2 * Math.PI / (bit0_sampleCnt)));
			}
		}
	}
	
	private void writeBit(int b) {
		
		if (fskPara.boxing==0) {
			writeTone(b);
		} else {
			writeSquareBit(b);
		}
	}
	
	/**
	 * With bit0_sampleCnt 8, a 0 is 8 samples at -L followed by 8 at +L, and a 1 is 4 and 4.
	 * Updating lastLevel between and after the halves lets the next bit continue the alternation.
	 */
	private void writeSquareBit(int b) {
		int i;
		if (b == 0) {// 0 :每半周期bit0_sampleCnt点
			for (i = 0; i < bit0_sampleCnt; i++) {
				sdata[bufpos++] = (short) (-lastLevel);
			}
			lastLevel = sdata[bufpos - 1];
			for (i = 0; i < bit0_sampleCnt; i++)
				sdata[bufpos++] = (short) (-lastLevel);
		} else if (b == 1) {// 1 :每半周期bit0_sampleCnt/2点
			for (i = 0; i < halfBitSampleCnt; i++)
				sdata[bufpos++] = (short) (-lastLevel);
			lastLevel = sdata[bufpos - 1];
			for (i = 0; i < halfBitSampleCnt; i++)
				sdata[bufpos++] = (short) (-lastLevel);
		}
		lastLevel = sdata[bufpos - 1];
	}

	/**
	 * Bits go out least significant first; each shift exposes the next bit in bit 0.
	 */
	private void writeByte(byte bData) {
		for (int i = 0; i < 8; i++) {
			writeBit(bData & 1);
			bData >>= 1;
		}
	}

	/**
	 * Writes one bit0_sampleCnt block at the flipped level between the preamble and the length
	 * bytes. writeTone never updates lastLevel, so in sine mode this uses the level left by the
	 * reset.
	 */
	private void writeHoldLevel() {
		for (int i = 0; i < bit0_sampleCnt; i++) {
			sdata[bufpos++] = (short) (-lastLevel);
		}
		lastLevel = sdata[bufpos - 1];
	}

	/**
	 * Samples written so far divided by 44.1; for example, 44100 samples give 1000 ms.
	 */
	public int GetDataMSec() {
		return (int) (bufpos * 1000 / sampleRate);
	}

	/**
	 * Resets bufpos but not lastLevel, so a square wave continues from the level left by the
	 * previous call.
	 */
	public void MakeBit(int len, int b) {
		bufpos = 0;
		for (int i = 0; i < len; i++)
			writeBit(b);
	}

	public void MakeBit10(int len) {
		bufpos = 0;
		for (int i = 0; i < len; i++) {
			writeBit(0);
			writeBit(1);
		}
	}

	/**
	 * Subtracts 5 from the XOR checksum before writing it, so the sent checksum differs by 5
	 * modulo 256 from the XOR of the length and data bytes.
	 */
	public int MakeErrCRC(byte[] data) {
		int ret = 0;
		if (data.length > MAX_FSK_SEND_LEN)
			return -1;
		int i;
		lastLevel = highLevel;
		bufpos = 0;
		for (i = 0; i < head1Cnt; i++)
			writeBit(1);
		writeHoldLevel();
		int dataslen = data.length;
		byte[] lengthBytes = new byte[2];

		lengthBytes[0] = (byte) (dataslen / 256);
		lengthBytes[1] = (byte) (dataslen % 256);
		writeByte(lengthBytes[0]);
		writeByte(lengthBytes[1]);

		byte checksum;
		checksum = lengthBytes[0];

		checksum ^= lengthBytes[1];

		for (i = 0; i < data.length; i++) {
			writeByte(data[i]);
			checksum ^= data[i];
		}
		checksum -=5;
		
		writeByte(checksum);
		for (i = 0; i < tail1Cnt; i++)
			writeBit(1);
		return ret;

	}
	
	/**
	 * The high length byte is (len+1024)/256 and the low byte is fixed at 0x69; len 10 gives 04
	 * 69.
	 */
	public int MakeErrLen(byte[] data) {
		int ret = 0;
		if (data.length > MAX_FSK_SEND_LEN)
			return -1;
		int i;
		lastLevel = highLevel;
		bufpos = 0;
		for (i = 0; i < head1Cnt; i++)
			writeBit(1);
		writeHoldLevel();
		int dataslen = data.length;
		byte[] lengthBytes = new byte[2];

		lengthBytes[0] = (byte) ((dataslen+1024) / 256);
		lengthBytes[1] = (byte) 0x69;
		writeByte(lengthBytes[0]);
		writeByte(lengthBytes[1]);

		byte checksum;
		checksum = lengthBytes[0];

		checksum ^= lengthBytes[1];

		for (i = 0; i < data.length; i++) {
			writeByte(data[i]);
			checksum ^= data[i];
		}
		
		writeByte(checksum);
		for (i = 0; i < tail1Cnt; i++)
			writeBit(1);
		return ret;

	}
	
	/**
	 * Same frame as MakeErrCRC with an unaltered checksum, but the preamble is a fixed 50 bits
	 * instead of head1Cnt.
	 */
	public  int MakeErrQianDao(byte[] data) {
		int ret = 0;
		if (data.length > MAX_FSK_SEND_LEN)
			return -1;
		int i;

		lastLevel = highLevel;
		bufpos = 0;
		for (i = 0; i < 50; i++) //前导位置
			writeBit(1);
		writeHoldLevel();
		int dataslen = data.length;
		byte[] lengthBytes = new byte[2];

		lengthBytes[0] = (byte) (dataslen / 256);
		lengthBytes[1] = (byte) (dataslen % 256);
		writeByte(lengthBytes[0]);
		writeByte(lengthBytes[1]);

		byte checksum;
		checksum = lengthBytes[0];

		checksum ^= lengthBytes[1];

		for (i = 0; i < data.length; i++) {
			writeByte(data[i]);
			checksum ^= data[i];
		}
		writeByte(checksum);
		for (i = 0; i < tail1Cnt; i++)
			writeBit(1);
		return ret;
	}


	/**
	 * After the preamble, a 0 then a 1 mark the start. The length sent is len+4 to cover the
	 * sequence, so 10 data bytes give 00 0E. tlvbuf mirrors the sent bytes for the log. Returns
	 * the sequence number sent, or -1 above 512 bytes.
	 */
	public int MakeFskBufSampleBuf(byte[] data) {
		int i;
		int retseq=0;
		
		byte[] tlvbuf=new byte[1000];
		
		head1Cnt = fskPara.QdmLen;
		
		tail1Cnt = fskPara.wmLen;
		
		bit0_sampleCnt = fskPara.PhoneSendBit0Cnt;
		halfBitSampleCnt = bit0_sampleCnt/2;
		
		senddata = data;

		if (data.length > MAX_FSK_SEND_LEN) {
			HXPos.dlog("voc", String.format("报文长度超过%d", MAX_FSK_SEND_LEN));
			return -1;
		}

		lastLevel = highLevel;
		bufpos = 0;

		for (i = 0; i < head1Cnt; i++) //前导
			writeBit(1);
		
		writeBit(0);
		writeBit(1);
		

		byte[] lengthBytes = new byte[2];

		lengthBytes[0] = (byte) ((data.length + 4) / 256);
		lengthBytes[1] = (byte) ((data.length + 4) % 256);

		writeByte(lengthBytes[0]);
		writeByte(lengthBytes[1]);
		System.arraycopy(lengthBytes, 0, tlvbuf, 0, 2);

		byte checksum;
		checksum = lengthBytes[0];// 长度高位

		checksum ^= lengthBytes[1]; // 长度低位

		for (i = 0; i < data.length; i++) {
			writeByte(data[i]);  //报文
			checksum ^= data[i];
		}
		System.arraycopy(data, 0, tlvbuf, 2, data.length);

		int sindex = data.length+2;

		// A 'T' at data[1] sends 55 55 55 55 and resets HXPos.sendSeq. Otherwise sendSeq is sent
		// big-endian and then advanced, unless data[6] is 0x6a, in which case the same number goes
		// out next time. This path reads data[6], so data needs at least 7 bytes.
		if (data[1] != 'T') {    //判断是否T
			byte[] serseq = new byte[4];
			if (data[6] == 0x6a) {  //报文序列号
				retseq = HXPos.sendSeq;
				System.arraycopy(Util.HexToBin(String.format("%08x", HXPos.sendSeq)),
						0, serseq, 0, 4);
			} else {
				retseq = HXPos.sendSeq;
				System.arraycopy(
						Util.HexToBin(String.format("%08x", HXPos.sendSeq++)), 0,
						serseq, 0, 4);
			}

			for (i = 0; i < 4; i++) {
				writeByte(serseq[i]);
				checksum ^= serseq[i];
			}
			System.arraycopy(serseq, 0, tlvbuf, sindex, 4);
			sindex += 4;
		} else {
			HXPos.sendSeq = 0x12345678;
			retseq = 0x55555555;
			byte[] serseq = { 0x55, 0x55, 0x55, 0x55 };
			for (i = 0; i < 4; i++) {
				writeByte(serseq[i]);
				checksum ^= serseq[i];
			}
			System.arraycopy(serseq, 0, tlvbuf, sindex, 4);
			sindex += 4;
		}

		writeByte(checksum);
		
		tlvbuf[sindex] = checksum;
		
		HXPos.dlog("voc","send:"+Util.BinToHex(tlvbuf, 0, sindex+1));
		
		for (i = 0; i < tail1Cnt; i++)//write 尾部
			writeBit(1);
		
		
		// Adds (gap to the next multiple of msbufC)/(2*halfBitSampleCnt) + 2*halfBitSampleCnt
		// extra 1 bits. For msbufC 4096, bufpos 10000 and half 4, that is 2288/8 + 8 = 294 bits.
		int msbufC=HXPos.GetMinPlayBufSize();
		int tbufC=bufpos/msbufC;
		
		int addbufposlen=((tbufC+1)*msbufC-bufpos)/(halfBitSampleCnt*2)+  halfBitSampleCnt*2;
		
		
		for (i = 0; i < addbufposlen; i++)//write 尾部,补到最小长度的整数倍
			writeBit(1);
		
		HXPos.dlog("voc","发送命令序列号:"+retseq);
		
		return retseq;
	}
	
	public int getSendBufMSecond() {
		return (int) (this.bufpos * 1000 / this.sampleRate);
	}

	/**
	 * Whenever bit0_sampleCnt changes, halfBitSampleCnt must be recomputed with it.
	 */
	public void setPara(){
		head1Cnt = fskPara.QdmLen;
			
		tail1Cnt = fskPara.wmLen;
		
		bit0_sampleCnt = fskPara.PhoneSendBit0Cnt;
		
		halfBitSampleCnt = bit0_sampleCnt/2;
	}

	
}
