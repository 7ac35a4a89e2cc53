/*
 * Collects millisecond timings from SystemClock.elapsedRealtime for stages of frame processing, in
 * static fields shared by the whole process. Every start and end method returns at once unless
 * enabled is true. Simple stages keep only their last start and end, while find, analyse, read and
 * receive add each interval to a running total, so they can be timed several times per frame.
 * endFrame closes a frame: it counts it, prints the per-frame and overall figures, and clears the
 * four running totals. startTotal should run before the first frame.
 */
package com.cylalix.audio.driver.core.VI.util;

import android.os.SystemClock;

/**
 * 时间性能分析对象
 *
 */
public class TimeProfiler {

	public static long totalStart, totalEnd;//总耗时
	public static long singleStart, singleEnd;//单帧
	public static long sendStart, sendEnd;
	public static long encodeStart, encodeEnd;
	public static long receiveStart,receiveEnd;
	public static long decodeStart, decodeEnd;
	public static long findStart, findEnd;//查找耗时
	public static long analyseStart, analyseEnd;//Frame 分析耗时
	public static long readStart, readEnd;//读数据耗时
	public static boolean enabled = false;//是否启用性能分析
	public static long findTotal = 0;//总find耗时
	private static long analyseTotal = 0;//总analyse耗时
	private static long readTotal = 0;//总read耗时
	private static long receiveTotal =0;
	public static int frameCount = 0;// 总共传输的帧数目
	private static String newline = "\r\n";
	public static int pendingCount = 0;

	/**
	 * 打印总耗时和平均耗时
	 */
	public static void printTotal(){
		if(!enabled){
			return ;
		}
		StringBuffer sb = new StringBuffer()
			.append("总共耗时:").append(totalEnd-totalStart).append(newline)
			.append("平均耗时:").append((totalEnd-totalStart)/frameCount).append(newline);
		System.out.println(sb.toString());
	}

	/**
	 * 打印当前帧的性能信息
	 */
	public static void printFrame(){
		if(!enabled){
			return ;
		}
		StringBuffer sb = new StringBuffer()
			.append("单次耗时:").append(singleEnd-singleStart).append(newline)
			.append("编码耗时:").append(encodeEnd-encodeStart).append(newline)
			.append("发送耗时:").append(sendEnd-sendStart).append(newline)
			.append("接收耗时:").append(receiveTotal).append(newline)
			.append("解码耗时:").append(decodeEnd-decodeStart).append(newline)
			.append("find耗时:").append(findTotal).append(newline)
			.append("analyse耗时:").append(analyseTotal).append(newline)
			.append("read耗时:").append(readTotal).append(newline);
		System.out.println(sb.toString());
	}
	
	/**
	 * Not gated by enabled. It leaves totalStart, totalEnd, receiveStart, receiveEnd and
	 * pendingCount as they are.
	 */
	public static void reset(){
		singleStart = 0;
		sendStart = 0;
		sendEnd = 0;
		encodeStart = 0;
		encodeEnd = 0;
		decodeStart = 0;
		decodeEnd = 0;
		singleEnd = 0;
		findTotal = 0;
		analyseTotal = 0;
		analyseEnd=0;
		analyseStart=0;
		findStart=0;
		findEnd=0;
		readStart=0;
		readEnd=0;
		readTotal=0;
		receiveTotal=0;
		frameCount = 0;
	}
	
	/**
	 * 单次开始计时
	 */
	public static void startSingle(){
		if(!enabled){
			return ;
		}
		singleStart = SystemClock.elapsedRealtime();
	}

	/**
	 * 发送开始
	 */
	public static void startSend(){
		if(!enabled){
			return ;
		}
		sendStart = SystemClock.elapsedRealtime();
	}
	/**
	 * 发送结束
	 */
	public static void endSend(){
		if(!enabled){
			return ;
		}
		sendEnd = SystemClock.elapsedRealtime();
	}
	/**
	 * 编码开始
	 */
	public static void startEncode(){
		if(!enabled){
			return ;
		}
		encodeStart = SystemClock.elapsedRealtime();
	}
	/**
	 * 编码结束
	 */
	public static void endEncode(){
		if(!enabled){
			return ;
		}
		encodeEnd = SystemClock.elapsedRealtime();
	}
	
	/**
	 * 解码开始
	 */
	public static void startDecode(){
		if(!enabled){
			return ;
		}
		decodeStart = SystemClock.elapsedRealtime();
	}
	/**
	 * 解码结束
	 */
	public static void endDecode(){
		if(!enabled){
			return ;
		}
		decodeEnd = SystemClock.elapsedRealtime();
	}
	
	/**
	 * 一帧结束
	 */
	public static void endFrame(){
		if(!enabled){
			return;
		}
		frameCount++;
		singleEnd = SystemClock.elapsedRealtime();
		// Each frame end also moves totalEnd, so printTotal measures from startTotal to the latest
		// frame.
		totalEnd = singleEnd;
		printFrame() ;
		printTotal();

		// Cleared after printing so that the next frame's sums start at 0.
		findTotal = 0;
		analyseTotal = 0;
		readTotal = 0;
		receiveTotal=0;
	}

	
	/**
	 * 总计时开始
	 */
	public static void startTotal(){
		if(!enabled){
			return ;
		}
		totalStart = SystemClock.elapsedRealtime();
	}


	public static void endTotal(){
		if(!enabled){
			return ;
		}
		totalEnd = SystemClock.elapsedRealtime();
	}

	public static void startFind(){
		if(!enabled){
			return ;
		}
		findStart = SystemClock.elapsedRealtime();
	}
	public static void endFind(){
		if(!enabled){
			return ;
		}
		findEnd = SystemClock.elapsedRealtime();
		// Accumulates so that several find intervals in one frame add up; for example, 3 ms and 5
		// ms give 8.
		findTotal+=findEnd-findStart;
	}

	public static void startAnalyse(){
		if(!enabled){
			return ;
		}
		analyseStart =  SystemClock.elapsedRealtime();
	}
	public static void endAnalyse(){
		if(!enabled){
			return ;
		}
		analyseEnd=SystemClock.elapsedRealtime();
		analyseTotal+=analyseEnd-analyseStart;
	}

	public static void startRead(){
		if(!enabled){
			return ;
		}
		readStart=SystemClock.elapsedRealtime();
	}

	public static void endRead(){
		if(!enabled){
			return ;
		}
		readEnd=SystemClock.elapsedRealtime();
		readTotal+=readEnd-readStart;
	}


	public static void startReceive(){
		if(!enabled){
			return ;
		}
		receiveStart=SystemClock.elapsedRealtime();
	}

	public static void endReceive(){
		if(!enabled){
			return;
		}
		receiveEnd=SystemClock.elapsedRealtime();
		receiveTotal+=receiveEnd-receiveStart;
	}
	
	
	

}
