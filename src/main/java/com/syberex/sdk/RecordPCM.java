/*
 * Keeps a ring of the latest 262,144 16-bit samples and a list of timestamped log lines in static
 * fields, so every instance shares them. AddSample writes into the ring, AddLog appends to the
 * list, and StartRecord empties the list. The save methods write either the ring in time order or
 * a given array as raw little-endian PCM, or the log lines as CRLF-separated text. saveLoop and
 * upLoad only start background threads that are handed this object.
 */
package com.syberex.sdk;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordPCM {

	/**
	 * The length is a power of two, which AddSample relies on to wrap the index with a bit mask.
	 */
	private static short[] samples = new short[1024 * 256];// 循环保存最新数据
	private static byte[] byteBuffer = new byte[samples.length * 2];
	/**
	 * Once the ring has wrapped, this also points at the oldest sample, which is why the save
	 * methods start writing from here.
	 */
	private static int sampleIndex = 0;// 循环保存当前写入位置
	private static ArrayList<String> logLines = new ArrayList<String>();
	private static boolean recording = false;
	static String ffpServerIp = "192.168.1.105";
	public static boolean autoUpLoad = true;
	public static boolean createDir(String destDirName) {
		File dir = new File(destDirName);
		if (dir.exists()) {
			return false;
		}
		if (!destDirName.endsWith(File.separator)) {
			destDirName = destDirName + File.separator;
		}
		if (dir.mkdirs()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Joins the uppercased manufacturer and model, the Android release, several fskPara values
	 * with fixed labels, and a yyyyMMddHHmmss timestamp, using '~' and '_' as separators.
	 */
	public static String genLogFileName() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String man = android.os.Build.MANUFACTURER.toUpperCase();
		String model = android.os.Build.MODEL.toUpperCase();
		String aver = android.os.Build.VERSION.RELEASE;
		String logFile = man + "~" + model + "~" + aver + "~D"
				+ fskPara.DevSendBit0Cnt + "_P" + fskPara.PhoneSendBit0Cnt
				+ "_PQD" + fskPara.QdmLen + "_DQD" + fskPara.posQDMLen
				+ "_LB" + fskPara.LBCnt + "_V" + fskPara.volumn + "_"
				+ sdf.format(date);
		return logFile;
	}

	/**
	 * 保存循环数据
	 * 
	 * @param fileName
	 *            文件名
	 */
	public static void save3SecondsLoopSampToFile(String fileName) {
		FileOutputStream fos = null;
		try {

			short[] s = samples;
			int i = sampleIndex;

			fos = new FileOutputStream(fileName);
			DataOutputStream dos = new DataOutputStream(fos);
			byte[] byteBuffer = new byte[s.length * 2];
			// Each sample becomes two bytes, low byte first.
			for (int j = 0; j < s.length; j++) {
				byteBuffer[j * 2] = (byte) (s[j] & 0x00FF);
				byteBuffer[j * 2 + 1] = (byte) (s[j] >> 8);
			}
			// Writing from index to the end and then from 0 to index puts the ring in time order;
			// e.g. with sampleIndex 100, bytes 200 onward come first, then bytes 0..199.
			dos.write(byteBuffer, i * 2, s.length * 2 - i * 2);
			dos.write(byteBuffer, 0, i * 2);
			dos.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 保存日志
	 * 
	 * @param fileName
	 *            文件名
	 */
	public static void saveLogFile(String fileName) {
		FileOutputStream fos = null;
		try {

			fos = new FileOutputStream(fileName);
			DataOutputStream dos = new DataOutputStream(fos);
			for (String s : logLines) {
				// writeBytes emits only the low eight bits of each char, one byte per char.
				dos.writeBytes(s + "\r\n");
			}
			dos.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 保存循环数据
	 * 
	 * @param fileName
	 *            文件名
	 */
	public static void saveLoopSampToFile(String fileName) {
		FileOutputStream fos = null;
		try {

			short[] s = samples;
			int i = sampleIndex;

			fos = new FileOutputStream(fileName);
			DataOutputStream dos = new DataOutputStream(fos);
			HXPos.info("开始保存文件:" + fileName);
			byte[] byteBuffer = new byte[s.length * 2];
			for (int j = 0; j < s.length; j++) {
				byteBuffer[j * 2] = (byte) (s[j] & 0x00FF);
				byteBuffer[j * 2 + 1] = (byte) (s[j] >> 8);
			}
			dos.write(byteBuffer, i * 2, s.length * 2 - i * 2);
			dos.write(byteBuffer, 0, i * 2);
			dos.close();
			fos.close();
			HXPos.info("保存结束");
			// Sent only after both writes succeed; an exception skips this notification.
			HXPos.getObj().mHnd.sendEmptyMessage(HXPos.MSG_SAVE_5S_REC_OK);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * len must not exceed s.length; only the first len samples are written, low byte first.
	 */
	public static void saveSampToFile(String fileName, short[] s, int len) {
		FileOutputStream fos = null;
		try {

			fos = new FileOutputStream(fileName);
			DataOutputStream dos = new DataOutputStream(fos);

			byte[] byteBuffer = new byte[len * 2];
			for (int j = 0; j < len; j++) {
				byteBuffer[j * 2] = (byte) (s[j] & 0x00FF);
				byteBuffer[j * 2 + 1] = (byte) (s[j] >> 8);
			}
			dos.write(byteBuffer);
			dos.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}

	public RecordPCM() {
		// recording is static, so constructing any instance resets it for all of them.
		recording = false;
	}

	public static void setFfpSeverIP(String ip) {
		ffpServerIp = ip;
	}

	public void AddLog(String s) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		logLines.add(sdf.format(date) + "==>" + s);
	}

	public void AddSample(short s) {
		samples[sampleIndex] = s;
		// With length 262144 the mask is 262143, so index 262143 plus 1 wraps to 0.
		sampleIndex = (sampleIndex + 1) & (samples.length - 1);// 等效于求余运算,%
																// samples.length
	}

	public void StartRecord() {

		// Only the log list is cleared; the sample ring and its index are kept.
		logLines.clear();
		recording = true;
	}

	private boolean pending = false;

	public void saveLoop() {
		Thread th = new RecordSaveThread(this);
		th.start();
	}

	public String succ = "fail";

	public void upLoad(String fileName) {
		Thread thread = new FtpUploadThread(this, fileName);
		thread.start();
	}
}
