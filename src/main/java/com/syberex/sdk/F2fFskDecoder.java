/*
 * Decodes an audio signal in which each bit cell is bounded by zero crossings and a 1 adds a
 * crossing mid-cell. findDataWave takes raw PCM chunks, tracks a running zero level, finds a
 * steady preamble by counting crossings with near-equal cycle lengths, then buffers samples until
 * the energy fades or the buffer fills and hands them to JieMa. JieMa reruns parseDataBuffer with
 * other filter, bit-length and level settings, falling back to parseDataBuffer3 and
 * parseDataBuffer2. The parsers turn sub-sample crossing times into spans and pass them to
 * processEdge, whose state machine feeds bits to recordBit, which builds bytes, checks length,
 * type and XOR, and posts the frame to HXPos.mHnd. Many fields are static, so preamble statistics,
 * window extremes and the parseFlag result code are shared by every instance.
 */
package com.syberex.sdk;

import android.os.Message;

public class F2fFskDecoder {
	
	
	public boolean Filter = true;
	/**
	 * Counts every sample passed to findDataWave across calls; its low six bits mark the 64-sample
	 * windows.
	 */
	public int inputBufCnt = 0;
	private final int ringSize = 20;   //20个bit环形缓冲区大小
	private int[] spanRing = new int[ringSize]; //二进制间隔环形缓冲区
	private int[] levelRing = new int[ringSize]; //二进制间隔对应采样点位置环形缓冲区
	private int ringHeadIdx = 0;    //环形缓冲区数据头
	private final int ringCap = ringSize; //缓冲区大小
	/**
	 * Filled by recordBit at ringHead, not ringHeadIdx, with the sample position of each bit it
	 * records.
	 */
	private int[] bitLog = new int[ringCap]; //记录最近发现的二进制对应的采样点位置
	/**
	 * Shared PARSE_* result written by recordBit, processEdge and the parsers; the parsers read it
	 * after processEdge instead of its return value, and findDataWave returns it.
	 */
	public static int parseFlag;
	
	public final static int PARSE_OK=0;
	
	public final static int PARSE_GOING=1; //解码正在进行，需要继续采样解码
	
	public final static int PARSE_ERROR=2; //解码出错，需要重新开始等待解码
	
	public final static int PARSE_DATA_ERROR=3; //解码出的数据长度出错，需要重新开始等待解码
	
	public final static int PARSE_CRC_ERROR=4; //解码出的数据CRC错误，需要重新开始等待解码
	
	public static int recvedCnt = 0; //解码成功次数
	
	public static boolean debug = false;
	
	public static boolean debug2 = false;
	
	public static boolean debug3 = false;
	
	public static boolean MoveZero = true;
	
	public static int findcnt = 0;
	
	//解码状态机
	//初始状态
	int state = 100;
		
		
	
	public int recvData = 1;
	
	
	//接受到的数据
	byte[] recvBuf = null;
	
	
	
	
	/**
	 * findDataWave uses IDLE and DATA; the parsers step through QIANDAO1, QIANDAO, GETING_START_1
	 * and DATA.
	 */
	private int RecvState = F2F_STATE_IDLE;
	
	/**
	 * Bit-cell length in hundredths of a sample, the unit of the spans from calcEdgeScore; every
	 * parser resets it to DevSendBit0Cnt*100.
	 */
	public int gate = 300;
	
	private int bit0Avg; //基本码前导时的bit0二进制间隔
	/**
	 * Bit length in whole samples measured from a preamble by findDataWave or parseDataBuffer3;
	 * JieMa swaps it into DevSendBit0Cnt for its later attempts.
	 */
	private static int bit0Period;
	private int prevSpanLen; //上一半波长度
	private int headerHits = 0; // 快速检测头段的计数 > 30 => 接收状态
	private static int headerSpanSum = 0; //头段间隔和，用于计算
	private int flagCount = 0;
	
	public static int zeroValue = 0;
		
	
	public int lastZeroValue = 0;
	
	int [] ringBuf = new int[10];
	int ringPos = 0;
	
	
	private final int rdataCap = 600;
	
	/*
	 * 接收数据缓冲区
	 */
	public byte[] rdata = new byte[rdataCap];
	/*
	 * 接收数据当前位置
	 */
	public int rdatapos = 0;
	
	public static boolean findHead = false;
	private int curSpan;
	
	
	private static int syncCount = 0;
	private static int energySum = 1;
	private static int energyAtStart;
	
	private int prevSpan;
	private boolean dataStarted = false;
	private int bitIndex = 0;
	private int dataLen = 0;
	private int parityAcc = 0;
	
	
	
	
	/**************************************数据接收缓冲区*****************************************************/
	
	private int sampleCap = 176400;
	
	//样本数据缓冲区
	short[] sampleBuf = new short[sampleCap];
	private short[] sampleBuf2 = new short[sampleCap];
	
	private int sampleCount = 0; //当前采样点下标
	
	int sampleTotal = 0; //总采样点
	
	
	private short[] filteredBuf = new short[sampleCap];
	
	private static int minSampleLen = 2000; //从能量密集接收开始，至少要收集多少采样点后才开始解码
	
	/**
	 * Static scratch for filter; its ten slots cap fskPara.LBCnt at 10, or arraycopy throws.
	 */
	static short[] medianBuf = new short[10];
	
	private static int maxSample = -99999 ;
	private static int minSample = 99999 ;
	/**
	 * Extremes of buffered samples 2001 to 2999, found by addSample and used by recenterSamples.
	 */
	private static int windowMax = -99999;
	private static int windowMin = 99999;
	/**
	 * Applied one after another to the same array, so the shifts add up: -2000, then +2000, then
	 * +4000 from the start, before clamping.
	 */
	private static int[] offsetSteps = new int[]{-2000,4000,2000}; //上下移动步长
	
	/**
	 * 63 masks inputBufCnt so the window work runs once per 64 samples.
	 */
	private static int energyWindowMask = 64-1; //测能量的窗口
	
	public F2fFskDecoder(){
		
				
	}
	
	
	private int edgeCnt = 0;
	private int edgeSpanSum = 0;
	/**
	 * True when a span lies strictly between 0.8 and 1.5 cells; with gate 1000 that is 801 to
	 * 1499.
	 */
	private boolean isBitGap(int span)
	{
		return span > gate*0.8 && span < gate*1.5; 
	}
	
	private int samplesSinceCross;
	
	
	private short lastSample = 0;
	private int sampleSeq = 0;
	private int crossCount = 0; //采样过零点次数
	
	
	
	
	private EngList edgeList = new EngList();
	
	public static final int F2F_STATE_IDLE = 0;
	
	public static final int F2F_STATE_QIANDAO = 1;
	
	public static final int F2F_STATE_DATA = 2;
	
	public static final int F2F_STATE_GETING_START_1 = 3;
	
	public static final int F2F_STATE_QIANDAO1 = 5;
	
	
	
	
	/**
	 * Places a sign change between samples pos-1 and pos to a hundredth of a sample:
	 * left/(left+right) of the gap plus (edge-1)*100. For edge 500 with samples -30 then 10,
	 * 30*100/41 = 73, giving 49973. Near-silent pairs (sum under 2) get the midpoint; at pos 0
	 * lastSample is used without abs.
	 */
	private int calcEdgeScore(short[] samples, int pos, int edge)
	{
		int left;
		if(pos == 0)
			left = lastSample;
		else
			left = Math.abs(samples[pos-1]);
		
		
		int sum = left + Math.abs(samples[pos]);
		int score = 0;
		if(sum < 2)
			score = (edge - 1) * 100 + 50;
		else
			score = left*100/(sum+1) + (edge - 1) * 100;
		
		return score;
	}
	
	//以窗口最大最小值的中点为零点重新居中采样点，限制在正负32760之内
	private void recenterSamples(short[] samples)
	{
		// If fewer than 2001 samples were buffered the extremes keep -99999 and 99999, middle is 0
		// and nothing moves.
		int middle = (windowMax + windowMin) / 2;
		for(int i=0; i<samples.length; i++)
		{
			int v = samples[i] - middle;
			if(v < -32760)
				v = -32760;
			if(v > 32760)
				v = 32760;
			samples[i] = (short)v;
		}
	}
	
	
	//添加入缓冲
	private boolean addSample(short s)
	{
		//空余1000个位置
		if(sampleCount < sampleCap - 1000)
		{	
			// Extremes left from the previous capture are cleared once ten samples are in.
			if(sampleCount == 10)
			{
				windowMax = -99999;
				windowMin = 99999;
			}
			
			//在2000-3000之间看最大最小值
			if(sampleCount > 2000 && sampleCount < 3000)
			{
				if(s > windowMax)
					windowMax = s;
				if(s < windowMin)
					windowMin = s;
			}
			// Both buffers get the sample: recenterSamples later rewrites sampleBuf, while
			// findDataWave hands sampleBuf2 to JieMa.
			sampleBuf2[sampleCount] = s;
			sampleBuf[sampleCount++] = s;
			sampleTotal++;
			return true;
		}
		else
		{
			// On overflow the header search is reset, and false makes findDataWave clear
			// sampleCount and call resetFind.
			HXPos.logcat("decode sample buf overflow");
			RecvState = F2F_STATE_IDLE;
			headerHits = 0;
			edgeCnt = 0;
			edgeSpanSum = 0;
			bit0Avg = 0;
		}
		return false;
		
	}
	
	/**
	 * Trimmed mean of buf[pos-LBCnt] to buf[pos-1]: bubble-sorted, MaxMinCnt values dropped at
	 * each end, the rest summed and divided by LBCnt - 2. With LBCnt 5, MaxMinCnt 1 and sorted
	 * -40,-10,0,20,90 the sum 10 gives 3. pos must be at least LBCnt.
	 */
	public static short filter(short[] buf, int pos)
	{
		if(fskPara.LBCnt > 0)
		{
			System.arraycopy(buf, pos-fskPara.LBCnt, medianBuf, 0, fskPara.LBCnt);
			int i,j;
			short temp=0;
			for (i = 0; i < fskPara.LBCnt; i++)
			{				
				for (j = 0; j < fskPara.LBCnt-i-1; j++)
				{
					if (medianBuf[j] > medianBuf[j + 1]) // 交换两数  
					{
						temp = medianBuf[j];
						medianBuf[j] = medianBuf[j + 1];
						medianBuf[j + 1] = temp;
					}
				}
			}
			
			int sum = 0;
			
			for(i=fskPara.MaxMinCnt;i<fskPara.LBCnt - fskPara.MaxMinCnt;i++)
			{
				sum += medianBuf[i];
			}
			
			return (short)(sum / (fskPara.LBCnt - 2));
		}
		else
			return buf[pos];
	}
	/**
	 * Returns to IDLE and clears preamble counters so the header search starts over; rdatapos is
	 * left as is.
	 */
	private void resetDecodeState() {
		RecvState = F2F_STATE_IDLE;
		headerHits = 0;
		edgeCnt = 0;
		edgeSpanSum = 0;
		bit0Avg = 0;
	}
	
	
	/**
	 * Acts only in debug mode after a PARSE_DATA_ERROR, starting an ErrorLogUploadThread with this
	 * decoder.
	 */
	private void startDecodeRetry() {
		if(debug && parseFlag == PARSE_DATA_ERROR){
			new ErrorLogUploadThread(this).start();
		}
	}
	
	/**
	 * arrayPos is a levelRing slot whose sample position goes to bitLog. After dataStarted the
	 * first bit must be 0; later bits come in groups of nine, bits 0-7 stored LSB first into rdata
	 * and the ninth not stored. The frame is two length bytes and dataLen more; at rdatapos ==
	 * dataLen*8+16 the XOR check picks PARSE_OK or PARSE_CRC_ERROR.
	 */
	private int recordBit(int bit,int arrayPos) {
		bitLog[ringHead] = levelRing[arrayPos];
		ringHead = (ringHead+1)%ringCap;
		parseFlag = PARSE_GOING;
		if(debug3)
			System.out.println("--------------->BIT:"+bit);
		// rdatapos counts stored bits, so /8 is the byte slot, limited to 600.
		if(rdatapos/8>=rdataCap)
		{
			HXPos.dlog("voc", "rdatapos 溢出"+rdatapos);
			parseFlag = PARSE_DATA_ERROR;
			return PARSE_ERROR;
		}
		if (dataStarted) {
			if (bitIndex == 0) {
                if (bit == 0) {
                    bitIndex = 1;
                }
                else {
                    if(debug)HXPos.logcat("奇偶校验错误");
                    return PARSE_ERROR;
                }
			}
			else {
                parityAcc += bit;
				
                // bitIndex is 1 after the start bit, so bitPos cycles 0..8; bitIndex 10 gives 0
                // again.
                int bitPos = ((bitIndex-1) % 9);
                bitIndex++;
				
                //0-7 位是数据
                //8 位是奇偶校验
                if (bitPos == 8) {
                    parityAcc = 0;
                }
                else if (bitPos >= 0 && bitPos <= 7) {
					
                    if (bit == 1) {
                        rdata[rdatapos/8] |= (1 << (rdatapos%8));
                    }
                    else {
                        rdata[rdatapos/8] &= ~(1 << (rdatapos%8));
                    }
                    rdatapos++;
					
					// Either branch yields (rdata[0] & 0x7F)*256 + rdata[1], since the second runs
					// only with the high bit clear; 0x81, 0x02 gives 258.
					if(rdatapos==16)
					{
						if((rdata[0]&0x80)!=0)
						{
					        int tmpLen = rdata[0]&0x7F;
							dataLen = (tmpLen)*256+ Util.UnB(rdata[1]);

						}else
						{
					        int tmpLen =  Util.UnB(rdata[0]);
						   	dataLen = tmpLen*256+ Util.UnB(rdata[1]);
	
						}

						if(debug2)
							HXPos.logcat("数据长度:"+dataLen);
						HXPos.info("数据长度:"+(dataLen));
						// Refusing 597 and up keeps dataLen+2 bytes inside rdata.
						if((dataLen)>=597)
						{
							if(debug)
								HXPos.logcat("长度错误:"+dataLen);
							HXPos.dlog("voc", "vocdata len error" +  dataLen);
							parseFlag = PARSE_DATA_ERROR;
							return PARSE_ERROR;
						}
					}
					if(rdatapos==40)
					{
						// At five bytes the third must be 'D' and the fourth 'D' or 'T'; passing
						// sets isDataWaveReceived, which JieMa uses to ask for a resend.
						if(rdata[2]!='D'||(rdata[3]!='D'&&rdata[3]!='T'))
						{
							HXPos.dlog("voc", "vocdata type error" );
							HXPos.info("数据类型不是D错误");
							parseFlag = PARSE_DATA_ERROR;
							return PARSE_ERROR;
						}
						else
						{
							HXPos.isDataWaveReceived = true;
						}
						// 'D' frames need at least 5 bytes because later code reads
						// rdata[dataLen-5] and rdata[dataLen-3..dataLen].
						if(rdata[3]=='D' && dataLen<5)
						{
							HXPos.dlog("voc", "vocdata len error" +  dataLen);
							parseFlag = PARSE_DATA_ERROR;
							return PARSE_ERROR;
						}
					}
                
                    //每收到一个字节显示一下
                    if ((rdatapos % 8) == 0) {
                        if(debug2){
                        	int pos = rdatapos/8-1;
                        	HXPos.logcat(String.format("%d==>%x", rdatapos, rdata[pos]));
                        }
                    }
                    if (rdatapos == (dataLen*8 + 16)) {
                        // The XOR covers both length bytes and all dataLen bytes, so the frame's
                        // bytes must cancel to zero.
                        if (xorChecksum(rdata, 0, dataLen+2) == 0 && dataLen > 0 && rdatapos >= 40) {
                                if(debug)HXPos.logcat("recv:"+GetFskDataHex());
   
								if(GetDataType()=='D'){
									// Little-endian from rdata[dataLen-5] and rdata[dataLen-4].
									HXPos.bufferCount = Util.UnB(rdata[dataLen-3-2]) + Util.UnB(rdata[dataLen-3-1])*256;
									HXPos.dlog("voc", "命令序号:" + getRecvSeqNo());
									if(dataLen>5){
										if(rdata[5]==HXPos.CMD_READ_NO)
											HXPos.snNoRecved = true;
									}
									if(rdata[5]==HXPos.CMD_SWIPECARD)
									{
										if(rdata[6]==0x01)
										{
											HXPos.recvedSwipeCardAck = true;
										}else if(rdata[6]==0x00)
										{
											fskPara.saveCfgFile();
										}
										
										
									}
									Message rmsg = new Message();
									rmsg.arg2 = RecvDataLen();
									rmsg.what = HXPos.MSG_RECV_STATUS_OK;
	
								    rmsg.obj = RecvData();
								    HXPos.mHnd.sendMessage(rmsg);
								    HXPos.curRecvedVocData = RecvData();
								    recvData = 0;
								}
								else if(GetDataType()=='T'){
									// 'T' frames only post the message, without the 'D' side
									// effects.
									Message rmsg = new Message();
									rmsg.arg2 = RecvDataLen();
									rmsg.what = HXPos.MSG_RECV_STATUS_OK;

								    rmsg.obj = RecvData();
								    HXPos.mHnd.sendMessage(rmsg);
								}
								
                                parseFlag = PARSE_OK;
								return PARSE_OK;
                        }
                        else {
                        	HXPos.info("CRC ERROR");
	                        if(debug)
	                        	HXPos.logcat("CRC错误:"+inputBufCnt);
	                        HXPos.mHnd.sendEmptyMessage(HXPos.MSG_RECV_FSK_ERROR);
	                        parseFlag = PARSE_CRC_ERROR;
							return PARSE_ERROR;
                        }
                    }
                }
            }
        }
		return PARSE_GOING;
	}
	
	/**
	 * Write index into bitLog, separate from ringHeadIdx.
	 */
	private int ringHead;
	
	/**
	 * Span forward edges before slot arrayPos, wrapping: with ringCap 20, slot 1 back 2 is slot
	 * 19.
	 */
	private int spanAt(int arrayPos,int forward)
	{
		return spanRing[(arrayPos-forward+ringCap)%ringCap];
	}
	
	/**
	 * Stores the span and its sample index at ringHeadIdx and classifies it by state: 100 waits
	 * for a cell, 110 holds one short span, 200 holds two. About one cell is a 0; two short spans
	 * filling a cell are a 1; other mixes split into extra 0s. Returns PARSE_GOING unless
	 * parseFlag is PARSE_ERROR, so data, CRC and OK outcomes show only in parseFlag.
	 */
	private int processEdge(int span,int arrayPos){
		
		// A zero span would divide by zero in state 110.
		if(span==0){
			resetDecodeState();
			parseFlag = PARSE_ERROR;
			return PARSE_ERROR;
		}
		parseFlag = PARSE_GOING;
		spanRing[ringHeadIdx] = span;
		levelRing[ringHeadIdx] = arrayPos;
		switch(state){
		case 100: //默认状态
			if(isBitGap(span)){
					recordBit(0,ringHeadIdx);
			} 
			else{
				// A short span is held; the next edge decides what it was.
				state = 110;
			}
			break;
		case 110:   
			int last = spanAt(ringHeadIdx,1);
			// Previous span at least 1.4 times this one, over half a cell, and both together at
			// least 1.2 cells: the previous alone was a 0, e.g. gate 1000, last 800, span 500.
			// state stays 110, so this span is held for the next edge.
			if(last*10/span>=14&&last>gate/2 && ((last+span)*10/gate)>=12){ //收到的bit间隔短，加上前一个长度刚好是bit
				recordBit(0,(ringHeadIdx-1+ringCap)%ringCap); //手动增加上一个bit
			}
			else if(span*10/last>=15 && (last+span)*100/gate >=126){ //收到的大bit，加前一半又是一个0
				if(debug2)
				HXPos.logcat("修正1");
			    if(span>gate&&last>gate/2){
					recordBit(0,(ringHeadIdx-1+ringCap)%ringCap);
					if(parseFlag==PARSE_GOING) recordBit(0,ringHeadIdx);
					state = 100;
				}
				else{
					state = 100;
					recordBit(0,ringHeadIdx);
				}
			} else if ((last+span)*100/gate>170 && (last+span)*100/gate<220){
				recordBit(0,(ringHeadIdx-1+ringCap)%ringCap);
				if(parseFlag==PARSE_GOING) recordBit(0,ringHeadIdx);
				state = 100;
			} else if ((last+span)*100/gate >120 && last > gate*0.7 ) { //前一个还残余一部分1
				state = 200; //继续保留上一个，等下一个
			} 
			else { //否则是正常,记录上一个，当前一半
				// E.g. gate 1000, last 500, span 480: the sum is 98% of a cell, below every branch
				// above, so they form one 1.
				recordBit(1,ringHeadIdx);
				state = 100;
			}
			break;
		case 200:
			// With two spans held: if the last two reach 1.3 cells and this one 0.63 cell, all
			// three are 0s; otherwise the oldest is a 0 and the last two make a 1.
			if((spanAt(ringHeadIdx,1)+span)*100/gate>=130 && span*100/gate>=63){
				recordBit(0,(ringHeadIdx-2+ringCap)%ringCap);
				if(parseFlag==PARSE_GOING) recordBit(0,(ringHeadIdx-1+ringCap)%ringCap);
				if(parseFlag==PARSE_GOING) recordBit(0,ringHeadIdx);
			}else{
				recordBit(0,(ringHeadIdx-2+ringCap)%ringCap);
				if(parseFlag==PARSE_GOING) recordBit(1,ringHeadIdx);
			}
			state = 100;
			break;

	
		
		}
		// Advanced after the switch, so the lookbacks above count this span as offset 0.
		ringHeadIdx = (ringHeadIdx+1)%ringCap;
		if(parseFlag!=PARSE_ERROR)
			return PARSE_GOING;
		return PARSE_ERROR;
		
	}

	
	/**
	 * Only RecvState changes; counters and buffers keep their values.
	 */
	public void ClearRecvFlag() {
		RecvState = F2F_STATE_IDLE;
	}
	
	public byte GetDataType(){
		return rdata[3];
	}
	
	/**
	 * rdatapos/8 - 3 bytes from rdata[2], leaving out the length bytes and the last byte; 22
	 * received bytes give 19.
	 */
	public String GetFskDataHex() {
		
		int datalen = rdatapos/8 - 3;
		if(datalen<0) return "";
		byte[] d= new byte[datalen];
		System.arraycopy(rdata, 2  , d, 0,  d.length);
        
        return Util.BinToHex(d, 0, datalen);
	}
	
	public byte[] GetRecvData() {
		
		return rdata;
		
	}
	
	/**
	 * True only when exactly five bytes arrived and the fourth is 'C'.
	 */
	public boolean IsDataAckPak() {
		
		return (rdatapos == 40 && rdata[3] == 'C');
		
	}
	
	/**
	 * Tries parseDataBuffer with more settings until one works: as configured, unfiltered (LBCnt
	 * 0), with the measured bit0Period, with LBCnt 5 on a recentred sampleBuf, then unfiltered
	 * with bit0Period while shifting sbuf in place by each offsetSteps entry. DevSendBit0Cnt is
	 * restored and LBCnt ends at 5 on every path. The local parseFlag hides the static field.
	 */
	public boolean JieMa(short[] sbuf, int begIdx, int len){
		HXPos.isDataWaveReceived = false;
		boolean parseFlag = false;
		
   	    int bit0Cnt = fskPara.DevSendBit0Cnt; 
   	     
        //尝试用正常的解码进行解码
   	    parseFlag = parseDataBuffer(sbuf, begIdx, len);
   	    if(!parseFlag){
   	    	
   	    	fskPara.LBCnt = 0;
        	parseFlag =  parseDataBuffer(sbuf, begIdx, len);
   	    	if(!parseFlag){
   	    		// bit0Period may have just been updated by parseDataBuffer3 during the earlier
   	    		// attempts.
   	    		fskPara.DevSendBit0Cnt = bit0Period;
            	parseFlag =  parseDataBuffer(sbuf, begIdx, len);
            	fskPara.DevSendBit0Cnt = bit0Cnt;
        		if(!parseFlag){
        			fskPara.LBCnt = 5;
        			// Rewrites sampleBuf around the midpoint of buffered samples 2001-2999 and
        			// decodes that array instead of sbuf.
        			this.recenterSamples(sampleBuf);
            		parseFlag =  parseDataBuffer(sampleBuf, begIdx, len);
            		if(!parseFlag){
            			fskPara.LBCnt = 0;
            			
            			//采用y轴上下移动策略
            	       	 fskPara.DevSendBit0Cnt = bit0Period;
            			
	            		
	        			for(int k=0;k<offsetSteps.length;k++)
	        			{
	        				for(int i=0;i<sbuf.length;i++)
	        				{
	        					int v = sbuf[i] + offsetSteps[k];
	        					if(v < -32760)
	        						v = -32760;
	        					if(v > 32760)
	        						v = 32760;
	        					sbuf[i] = (short)v;
	        				}
	        				
	        	         	//用上下移动后的进行解码
	        				parseFlag =  parseDataBuffer(sbuf, begIdx, len);
	        				if(parseFlag)
	        				{
	        					HXPos.info("上下移动"+k);
	        					fskPara.LBCnt = 5;
	        					fskPara.DevSendBit0Cnt = bit0Cnt;
	        					return true;
	        				}
	        			}
            			
            		}
            		else
            		{
                		HXPos.info("矫正X轴");
            		}
        		}
        		else{
        			HXPos.info("用前导码的bit0间隔");
        		}
   	    	}
   	    }
   	    
   	    
   	    fskPara.DevSendBit0Cnt = bit0Cnt; 
   	    
   	    // Last resort, only when fskPara.bit0_five_bit1_ten is 1: f2fJGDecoder on sampleBuf.
   	    if(!parseFlag&&fskPara.bit0_five_bit1_ten==1){
   	    	parseFlag =  parseDataBuffer2(sampleBuf, begIdx, len);
   	    }
   	    fskPara.LBCnt = 5;
   	    // A resend is sent once per askForResend, when isDataWaveReceived was set by a valid type
   	    // header or by over 400 cell-sized span pairs.
   	    if(parseFlag==false && HXPos.isDataWaveReceived 
   	    		&& HXPos.askForResend 
   	    		&& !HXPos.blockRecv){
   	    	HXPos.sendFskSendRecvLog("请求重发");
   	    	HXPos.getObj().SendCmd(HXPos.CMD_RESEND);
   	    	HXPos.askForResend = false;
   	    }
   	    return parseFlag;
	}
	
	
	
	/**
	 * Copies rdatapos/8 - 10 bytes from rdata[4]; dataLen 20 gives 22 bytes and a 12-byte copy of
	 * rdata[4..15]. Under ten bytes it returns the previous recvBuf, null before any copy.
	 */
	public byte[] RecvData() {
		int datalen =  rdatapos/8 - 10;
		if(datalen<0){
			return recvBuf;
		}
		else {
			recvBuf= new byte[datalen];
			System.arraycopy(rdata, 2+2 , recvBuf, 0, recvBuf.length);
			return recvBuf;
		}
		
	}
	

	/**
	 * Same count as RecvData; negative when fewer than ten bytes arrived.
	 */
	public int RecvDataLen() {
	
		return rdatapos/8 - 10;
		
	}
	
	private static int askForReSendCnt = 0;
	/**
	 * Each sample goes to HXPos.rpcm, feeds the 64-sample min/max and energy window, is shifted by
	 * zeroValue, buffered while in DATA, and tested for a zero crossing. In IDLE the crossings
	 * drive the preamble search; in DATA, a fade or 154350 buffered samples trigger JieMa on
	 * sampleBuf2 and then resetFind.
	 */
	public int findDataWave(short[] sbuf, int begIdx, int len)
	{
		for(int i=begIdx;i<begIdx+len;i++)
		{ 
			
			HXPos.rpcm.AddSample(sbuf[i]);
			
			if(sbuf[i] > maxSample)
				maxSample = sbuf[i];
			
			
			if(sbuf[i] < minSample)
				minSample = sbuf[i] ;
			
			
			energySum += Math.abs(sbuf[i]);
			
			if((inputBufCnt & energyWindowMask) == 0)
			{
				//计算零点
				if(RecvState == F2F_STATE_IDLE)
				{
					if(fskPara.GuDingZero == 0)
					{
						// The zero level moves only while IDLE, halving toward the window
						// midpoint: last 100, min -900, max 1300 gives (100+200)>>1 = 150. It
						// stays fixed during reception.
						zeroValue = lastZeroValue + ((minSample + maxSample) >> 1); 
						zeroValue = zeroValue >> 1; 
					}
					else
					{
						
						zeroValue = fskPara.ZeroValue;
					}
					
					
					lastZeroValue = zeroValue;
				}
				
				maxSample = -99999;
				minSample = 99999;
				
				if(RecvState == F2F_STATE_DATA)
				{
					
					
					// Integer ratio: energyAtStart 400000 over a window sum of 90000 is 4, above
					// 3, so decoding starts once over 2000 samples are buffered.
					int ratio = 100;
					if(energySum > 0)
						ratio = energyAtStart / energySum;
					
					if(ratio > 3 && sampleCount > minSampleLen)
					{
						//用采样信号值解码
						if(debug)
							HXPos.logcat("能量下降解码:"+inputBufCnt);
						
						
							if(!JieMa(sampleBuf2, 0, sampleCount))
							{
								//解码失败
								startDecodeRetry();
								resetFind();
							}
							else
							{
								resetFind();
							}
							
						
					}
				}
				
			}
			
			
			if(MoveZero)
			{
				// Rewrites the caller's array, so the buffer and crossing test see shifted values.
				int v = sbuf[i] - zeroValue;
				if(v<-32767)
					v = -32767;
				else if(v>32767)
					v=32767;
				
				sbuf[i] = (short)v;
			}
			
			
			
			
			//如果是接收状态，把数据缓冲下来
			if(RecvState == F2F_STATE_DATA)
			{
				
 				if(!addSample(sbuf[i]))
				{
					//缓冲区满了 
					sampleCount = 0;
					resetFind();
				}
				
 				//3.5秒之后强制解码
				if(sampleCount>154350.0)
				{
					
					HXPos.logcat("3.5秒超时解码");
					//用采样信号值解码
					if(!JieMa(sampleBuf2, 0, sampleCount))
					{
						//解码失败
						startDecodeRetry();
						resetFind();
					}
					else
					{
						resetFind();
					}
				}
 				
				
				sampleSeq++;
				short current = sbuf[i];
				 
				
				
			}
			
			
			
			// Counts samples since the last crossing, this one included. The sign test below gives
			// -1 only when the XOR of the two sign-extended values has all bits from 15 up set,
			// i.e. the signs differ; zero counts as positive.
			samplesSinceCross++;
			
			//有符号化为1、0
			//过零点 1、0  
			if( ((sbuf[i] ^ lastSample) >> 15) == -1) //过零点
			{
				
				if(samplesSinceCross < 4) //离上一个过零点没有超过3个点,过滤掉
				{
					// The short gap is dropped without updating prevSpanLen.
					samplesSinceCross = 0;
				}
				else {
					
					crossCount++;
					
					if(RecvState == F2F_STATE_IDLE )
					{
						//统计间隔
						if( (crossCount & 0x01) == 0)
						{	
						
							// On every second accepted crossing the last two half-cycles make one
							// full cycle in samples.
							curSpan = samplesSinceCross + prevSpanLen;
									
							
							// A hit needs the change from the previous cycle under half this one:
							// 20 then 24 differs by 4, under 12.
							if(Math.abs(curSpan - prevSpan) < (curSpan >> 1))
							{
								headerHits++;
								headerSpanSum += curSpan;
								
							}
							else
							{
								headerHits = 0;
								headerSpanSum = 0;
							}
							
							//识别到 F2F_STATE_QIANDAO
							if(headerHits > 30)
							{
								//计算头段间隔
								bit0Avg = headerSpanSum / headerHits;
								
								// After 31 matching cycles in a row their mean becomes bit0Period
								// and, times 100, gate.
								bit0Period = bit0Avg;
								gate = bit0Avg*100;
                                
								RecvState = F2F_STATE_DATA;
								// energySum here covers only the samples since the last 64-sample
								// boundary; it is the baseline for the fade test.
								energyAtStart = energySum;
								
								
								
								// Buffering restarts at 0, so the capture begins at the preamble.
								sampleCount = 0;
								
								
								findHead = true;
								
								
								// Below 63*1300 = 81900 the start is taken as a false trigger.
								if(energyAtStart<energyWindowMask*1300){   //解决误触发
									resetFind();
								}
								else
								{
									if(debug)
										System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@发现开始@@@@@@@@@@@@@@@@@@@@@@@@@:"+inputBufCnt);
									if(debug)
										HXPos.logcat("zero="+zeroValue+",max="+maxSample+",min="+minSample);
									if(debug)
										HXPos.logcat("bit0="+bit0Avg);
									if(debug && inputBufCnt==164672)
										HXPos.logcat("stop");
								}
							}
							
							prevSpan = curSpan;
						}
						
					}
					
					
					// Half-cycle length kept to pair with the next crossing.
					prevSpanLen = samplesSinceCross;
					
				}
				
				samplesSinceCross = 0;
				
			}
			
			// Reset after this sample's checks, so each window's sum starts at 10.
			if((inputBufCnt & energyWindowMask) == 0)
				energySum = 10;
			
			
			inputBufCnt++;
			lastSample = sbuf[i]; //记录上一个值		
		}
	
		return parseFlag;
	}
	
	
	
	/**
	 * Big-endian 32-bit value from rdata[dataLen-3] to rdata[dataLen]; bytes 00 00 01 02 give 258.
	 */
	public int getRecvSeqNo(){
		return (Util.UnB(rdata[dataLen-3])*256*256*256) + (Util.UnB(rdata[dataLen-2])*256*256) + (Util.UnB(rdata[dataLen-1])*256) + Util.UnB(rdata[dataLen]);
	}
	
	/**
	 * XOR of len bytes from start; the sign-extended high bits cancel exactly when the low eight
	 * do, so 0 means the bytes XOR to zero.
	 */
	int xorChecksum(byte[] buf, int start, int len)
    {
        int csValue = 0;
        for (int i = start; i < start+len; i++)
        {
            csValue ^= buf[i];
        }

        return csValue;
    }
	
	/**
	 * Decodes one whole buffer with fixed timing: gate comes from DevSendBit0Cnt, crossings are
	 * timed by calcEdgeScore on filteredBuf, spans under 220 (2.2 samples) are skipped, and
	 * RecvState walks QIANDAO, GETING_START_1 and DATA, where processEdge takes over. True on
	 * PARSE_OK; other endings reset and return false. If the start bit does not fit, the rest goes
	 * to parseDataBuffer3.
	 */
	public boolean parseDataBuffer(short[] sbuf, int begIdx, int len)
	{
		int last = 0;
		int cur = 0;
		int score = 0;
		int last_score = 0;
		
		if(len < minSampleLen)
		{
			HXPos.logcat("data len short than 800");
			return false;
		}
		
		edgeSpanSum = 0;
		edgeCnt = 0;  //去掉跟头启始1的数量
		last_score = 0;
		//有限状态自动机，寻找头部，数据需要滤波
		RecvState   = F2F_STATE_QIANDAO;
		int longEdgeCount = 0;
		
		parseFlag = PARSE_ERROR;
		dataStarted = false;
		
		//假设前导bit0间隔无法收到。手动设置 
		gate = fskPara.DevSendBit0Cnt*100;
		
		
		int tolerance = (int)(gate*0.20);
		int bit0Count = 0;
		//要求 ： 前导码需要跟波特率标定过，也就是用波特率得计算前导bit的间隔
		for(int i=begIdx+1;i< begIdx + len - 1;i++)
		{
			//没过零点的跳过
			if(fskPara.LBCnt > 0)
			{
				// filter reads the LBCnt samples before i, so it runs only past index LBCnt.
				if(i > fskPara.LBCnt)
				{
					filteredBuf[i] = filter(sbuf, i);
				}
				
				if(i == 0)
					last = 0;
				else
					last = filteredBuf[i-1];
				cur = filteredBuf[i];
			}
			else
			{
				filteredBuf[i] = sbuf[i];
				if(i == 0)
					last = 0;
				else
					last = sbuf[i-1];
				cur = sbuf[i];
			}
			
			// A zero sample counts as positive so a crossing through exact zero is still seen; the
			// product of two shorts fits an int.
			if(last==0){
				last = 5;
			}
			if(cur==0){
				cur = 5;
			}
				
			if(cur * last >=0)
				continue;
			
			// score is the absolute crossing time in hundredths; span is the distance from the
			// previous crossing.
			score = calcEdgeScore(filteredBuf,i,i);
			
			if(last_score != 0)
			{
				int span = score - last_score;
				//过滤掉毛刺
				if(span < 220)
				{
					if(debug2)
						HXPos.logcat("-------------------->忽略间隔"+span);
				}
				else
				{
					edgeCnt++;
					edgeSpanSum += span;
					
					if(debug3)
					HXPos.logcat(span+","+i);
					if(RecvState == F2F_STATE_QIANDAO)
					{
						spanRing[ringHeadIdx] = span;
						int a = spanAt(ringHeadIdx,1);
						int b = spanAt(ringHeadIdx,2);
						
						// Counts neighbouring spans summing to about one cell; over 400 marks that
						// a data wave was heard.
						if(isBitGap(a+b)){
							longEdgeCount++;
						}
						
						if(longEdgeCount>400){
							HXPos.isDataWaveReceived = true;
						}
						
						// A previous span within 20% of gate counts (801..1199 with gate 1000); a
						// miss is forgiven when both this and the span before it fit.
						if(Math.abs(a-gate) < tolerance)
							bit0Count++;
						else {
							if(Math.abs(span-gate) < tolerance && Math.abs(b-gate) < tolerance) {
								//连续不变
							}
							else {
								bit0Count = 0;
							}
						}
						
						//连续出现
						if(bit0Count == 8)
						{
							// Eight cell-length spans found: this span opens the start bit, whose
							// two halves must make one cell.
							RecvState = F2F_STATE_GETING_START_1;
							
							edgeCnt = 1;
							edgeSpanSum = span;
						}
						
						ringHeadIdx = (ringHeadIdx + 1) % ringSize;
					}
					else if(RecvState == F2F_STATE_GETING_START_1)
					{
						//找到2个bit1的两个边缘点
						if(edgeCnt == 2)
						{
							// With gate 1000 the halves must sum to 811..1189, e.g. 480+510 = 990.
							if(Math.abs(edgeSpanSum - gate) < gate*0.19)
							{
								//收到两个边缘点
								if(debug)
									HXPos.logcat("=======发现数据开始位"+i);
								state = 100;
								RecvState = F2F_STATE_DATA;
								dataStarted = true;
								rdatapos = 0;
								
								bitIndex = 0;
								
								
								
							}
							else
							{
								 if(debug)
									HXPos.logcat("未发现数据开始位"+i);
								// parseDataBuffer3 measures the bit length itself, starting from
								// this sample.
								return parseDataBuffer3(sbuf, i, len-i-begIdx);
							}
						}
					}
					else if(RecvState == F2F_STATE_DATA)
					{
						// The return value is ignored; the shared parseFlag gives the outcome.
						processEdge(span, i);
						//处理中,继续采样
						if(parseFlag==PARSE_GOING){
							//继续解码
						}
						//解码成功
						else if(parseFlag==PARSE_OK){
							if(debug && inputBufCnt==593839)
								HXPos.logcat("stop");
							recvedCnt++;
							sampleCount = 0;
							return true;
						}
						//如果失败，重新开始
						else if(parseFlag==PARSE_ERROR||parseFlag==PARSE_DATA_ERROR||parseFlag==PARSE_CRC_ERROR){
							sampleCount = 0;
							
							resetDecodeState();
							return false;
						}
					}
						
					
				}
				
			}
	
			// Updated at every crossing, skipped ones included, so a skipped glitch shortens the
			// next span.
			last_score = score;
		}
		
		// The buffer ended before a frame completed.
		sampleCount = 0;
		resetDecodeState();
		return false;
	}
	
	
	/**
	 * Every crossing span, with no glitch skip or smoothing, goes with its whole-sample position
	 * to an f2fJGDecoder set to the same gate, and its decoder() result is returned. The decode
	 * state is reset either way.
	 */
	public boolean parseDataBuffer2(short[] sbuf, int begIdx, int len)
	{
		
		int cur = 0;
		int score = 0;
		
		if(len < minSampleLen)
		{
			HXPos.logcat("data len short than 800");
			return false;
		}
		//有限状态自动机，寻找头部，数据需要滤波
		parseFlag = PARSE_ERROR;
		dataStarted = false; 
		
		//假设前导bit0间隔无法收到。手动设置 
		gate = fskPara.DevSendBit0Cnt*100;
		
		int last_score = 0;
		
		int last = 0;
		
		f2fJGDecoder jgDecoder = new f2fJGDecoder();
		jgDecoder.SetGate(gate);
		
		for(int i=begIdx+1;i< begIdx + len - 1;i++)
		{
			filteredBuf[i] = sbuf[i];
			
			if(i == 0)
				last = 0;
			else
				last = sbuf[i-1];
			cur = sbuf[i];
			
			if(cur==0){
				cur = 5;
			}if(last==0){
				last = 5;
			}
				
			if(cur * last >=0)
				continue;
			
			score = calcEdgeScore(filteredBuf,i,i);
			
			if(last_score != 0)
			{
				int span = score - last_score;
				
				if(!jgDecoder.addJG(span,score/100))
					System.out.println("添加间隔溢出");
				ringHeadIdx = (ringHeadIdx + 1) % ringSize;
			}
			
			last_score = score;
		}
		
		boolean re  = jgDecoder.decoder();
		
		if(re){
			parseFlag = PARSE_OK;
			sampleCount = 0;
			resetDecodeState();
			return true;
		}else{
			sampleCount = 0;
			resetDecodeState();
			
			return false;
		}
	}
	
	/**
	 * Like parseDataBuffer but measures the bit length first: in QIANDAO1, on crossings at even
	 * sample indices, a span plus the previous within 20% of gate counts as a pair. More than
	 * posQDMLen/4 pairs in a row set bit0Period to their mean in samples (11 pairs totalling 11000
	 * give 10) and move to QIANDAO; gate is unchanged. A start bit that does not fit returns
	 * false.
	 */
	public boolean parseDataBuffer3(short[] sbuf, int begIdx, int len)
	{
		int last = 0;
		int cur = 0;
		int score = 0;
		int last_score = 0;
		
		if(len < minSampleLen)
		{
			HXPos.logcat("data len short than 800");
			return false;
		}
		
		edgeSpanSum = 0;
		edgeCnt = 0;  //去掉跟头启始1的数量
		last_score = 0;
		//有限状态自动机，寻找头部，数据需要滤波
		RecvState   = F2F_STATE_QIANDAO1;
		
		parseFlag = PARSE_ERROR;
		// headerSpanSum is static and shared with findDataWave's header search.
		headerSpanSum = 0;
		dataStarted = false;
		
		//假设前导bit0间隔无法收到。手动设置 
		gate = fskPara.DevSendBit0Cnt*100;
		
		
		int tolerance = (int)(gate*0.20);
		int pairCount = 0;
		int bit0Count = 0;
		
		
		
		
		//要求 ： 前导码需要跟波特率标定过，也就是用波特率得计算前导bit的间隔
		for(int i=begIdx+1;i< begIdx + len - 1;i++)
		{
			if(fskPara.LBCnt > 0)
			{
				if(i > fskPara.LBCnt)
				{
					filteredBuf[i] = filter(sbuf, i);
				}
				
				if(i == 0)
					last = 0;
				else
					last = filteredBuf[i-1];
				cur = filteredBuf[i];
			}
			else
			{
				filteredBuf[i] = sbuf[i];
				if(i == 0)
					last = 0;
				else
					last = sbuf[i-1];
				cur = sbuf[i];
			}
			
			if(last==0){
				last = 5;
			}
			if(cur==0){
				cur = 5;
			}
				
			if(cur * last >=0)
				continue;
			
			score = calcEdgeScore(filteredBuf,i,i);
			
			if(last_score != 0)
			{
				int span = score - last_score;
				//过滤掉毛刺
				if(span < 220)
				{
					if(debug2)
						HXPos.logcat("-------------------->忽略间隔"+span);
				}
				else
				{
					edgeCnt++;
					edgeSpanSum += span;
					if(debug3)
					HXPos.logcat(span+","+i);
					if(RecvState == F2F_STATE_QIANDAO1)
					{
						spanRing[ringHeadIdx] = span;
						int a = spanAt(ringHeadIdx,1);
						//换用积分法检测1
						if(i % 2==0){
							if(Math.abs(span + a - gate) < tolerance){
								headerSpanSum =  headerSpanSum + a + span;
								pairCount++;
							}
							else {
								pairCount = 0;
							}
						}
						if(pairCount>fskPara.posQDMLen/4){
							bit0Period = headerSpanSum/pairCount/100;
							RecvState = F2F_STATE_QIANDAO;
						}
						
						ringHeadIdx = (ringHeadIdx + 1) % ringSize;
					}
					else if(RecvState == F2F_STATE_QIANDAO) {
						spanRing[ringHeadIdx] = span;
						int a = spanAt(ringHeadIdx,1);
						int b = spanAt(ringHeadIdx,2);
						
	
						
						if(Math.abs(a-gate) < tolerance)
							bit0Count++;
						else {
							if(Math.abs(span-gate) < tolerance && Math.abs(b-gate) < tolerance) {
								//连续不变
							}
							else {
								bit0Count = 0;
							}
						}
						
						
						//连续出现
						if(bit0Count == 8)
						{
							RecvState = F2F_STATE_GETING_START_1;
							
							edgeCnt = 1;
							edgeSpanSum = span;
						}
						
						ringHeadIdx = (ringHeadIdx + 1) % ringSize;
					}
					else if(RecvState == F2F_STATE_GETING_START_1)
					{
						//找到2个bit1的两个边缘点
						if(edgeCnt == 2)
						{
							if(Math.abs(edgeSpanSum - gate) < gate*0.19)
							{
								//收到两个边缘点
								if(debug)
									HXPos.logcat("=======发现数据开始位"+i);
								state = 100;
								RecvState = F2F_STATE_DATA;
								dataStarted = true;
								rdatapos = 0;
								
								bitIndex = 0;
							}
							else
							{
								 if(debug)
									HXPos.logcat("未发现数据开始位"+i);
								resetDecodeState();
								return false;
							}
						}
					}
					else if(RecvState == F2F_STATE_DATA)
					{
						processEdge(span, i);
						//处理中,继续采样
						if(parseFlag==PARSE_GOING){
							//继续解码
						}
						//解码成功
						else if(parseFlag==PARSE_OK){
							if(debug && inputBufCnt==593839)
								HXPos.logcat("stop");
							recvedCnt++;
							sampleCount = 0;
							return true;
						}
						//如果失败，重新开始
						else if(parseFlag==PARSE_ERROR||parseFlag==PARSE_DATA_ERROR||parseFlag==PARSE_CRC_ERROR){
							sampleCount = 0;
							
							resetDecodeState();
							return false;
						}
					}
						
					
				}
				
			}
	
			last_score = score;
		}
		
		sampleCount = 0;
		resetDecodeState();
		return false;
	}
	
	
	/**
	 * Returns findDataWave to the header search: counters cleared, buffer emptied, rdatapos 0 and
	 * parseFlag PARSE_GOING; zeroValue and the energy sums are kept.
	 */
	public void resetFind()
	{
		headerHits = 0;
		syncCount = 0;
		RecvState = F2F_STATE_IDLE; 
		flagCount = 0;
		headerSpanSum = 0; 
		sampleCount = 0;
		parseFlag = PARSE_GOING;
		rdatapos = 0;
	}
	
	
	
	
	
}
