package com.syberex.sdk;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PrintLines {
	ArrayList<PrintLine> lines = new ArrayList<PrintLine>();;
public class PrintLine
{
	/**
	 * 打印行属性（ubyte）
	 */
	int 	lineType;		
	/**
	 * 打印字体（ubyte）,
	 * 与对齐模式合成一字节: bit[0-1] 对齐模式；bit[2-...]为字体放大倍数
	 */
	int 	fontSize;
	/**
	 * 当前行实际打印的内容,gb2312
	 */
	String	text;
	int     alignment;
	/**
	 * Record is type, font/alignment byte, length, gb2312 text, then a zero. The length counts the
	 * zero, so "AB" gives 3 and a 6-byte record. Returns null if gb2312 is unsupported, or if
	 * the text is longer than 254 bytes.
	 */
	public byte[] toBytes() {
		byte[] body = null;
		try {
			body = text.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		if (body.length > 254) {
			return null;
		}
		byte[] buf = new byte[1+1+1+body.length+1];
		int i = 0;
		buf[i++] = (byte) (lineType);
		// Alignment must stay within 0-3, or it overlaps the font bits.
		buf[i++] = (byte) (fontSize<<2 | alignment);
		buf[i++] = (byte) (body.length+1);
		System.arraycopy(body, 0, buf, i, body.length);
		i+= body.length;
		buf[i++] = 0;
		return buf;
	}
}

	public void AddNewLine(int fontSize , int alignment , int lineType , String text) {
		PrintLine line = new PrintLine();
		line.fontSize = fontSize;
		line.alignment = alignment;
		line.lineType = lineType;
		line.text = text;
		
		lines.add(line);
	}

	/**
	 * First byte is the line count. Returns null above 255 lines, or once the running length
	 * passes 512 bytes.
	 */
	public byte[] toBytes() {
		byte[] buf = new byte[1024];
		int len = 1;
		do {
			if (lines.size()>255) {
				System.out.println("打印行数超过255越界");
				break;
			}
			buf[0] = (byte) lines.size();
			byte[] body;
			for (int i = 0; i < lines.size(); i++) {
				body = lines.get(i).toBytes();
				if (body==null) {
					return null;
				}
				if (len+body.length>512) {
					System.out.println("打印字符数量超过512越界");
					return null;
				}
				System.arraycopy(body, 0, buf, len, body.length);
				len+= body.length;
			}
			byte[] rsp = new byte[len];
			System.arraycopy(buf, 0, rsp, 0, len);
			return rsp;
		} while (false);
		return null;
	}
}
