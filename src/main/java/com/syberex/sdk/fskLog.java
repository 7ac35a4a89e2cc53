/*
 * Static logging helpers. addlog appends a timestamped line to a text file on external storage
 * while openlog is true. addUILog sends the text as Message.obj to the static handle. addbuf
 * writes 16-bit samples to a PCM file and reports its start and end through addUILog.
 */
package com.syberex.sdk;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class fskLog {
	static public boolean openlog = true;
	public static Handler handle;

	public static void addlog(String info) {
		if (openlog) {
			BufferedWriter bw = null;
			try {
				// Opens the file in append mode, so earlier entries are kept; the file is opened
				// and closed on every call.
				bw = new BufferedWriter(new FileWriter(new File("//mnt//sdcard//", "testlog.txt"), true));
				bw.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS ").format(new Date()));
				bw.append(info, 0, info.length());
				bw.newLine();
				bw.flush();
				bw.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bw != null) {
					try {
						bw.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
		}
	}

	public static void addUILog(String info) {
		Message message = new Message();
		message.obj = info;
		// handle must be assigned before the first call, or this call throws.
		handle.sendMessage(message); 
	}

	public static void addbuf(short buf[], int count) {
		FileOutputStream fos = null;
		try {		    	            
				new Date();
			// Opened without append, so each call replaces the previous recording.
			fos = new FileOutputStream("//mnt//sdcard//rec.pcm");
					            DataOutputStream dos = new DataOutputStream(fos);
					            byte[] curbytebuf= new byte[count*2];
					            addUILog("开始写SD卡");
					            for (int i=0;i<count;i++)
					            {
					                // Each sample is written low byte first; for example, 0x1234
					                // becomes 0x34 then 0x12.
					                curbytebuf[i*2]=(byte)(buf[i]&0xff);
					                curbytebuf[1+i*2]=(byte)(buf[i]>>8);
					            }
					            dos.write(curbytebuf);
					            dos.close();
					            fos.close();
					            addUILog("写卡完成");
			} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
	}
}
