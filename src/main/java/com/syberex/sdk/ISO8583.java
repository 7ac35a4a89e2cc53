package com.syberex.sdk;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * 8583报文：2字节长度 + 11字节TPDU及报文头 + 2字节消息类型 + 8字节位图 + 各域
 */
public class ISO8583 {
	/** 域格式：>0 定长字节数，-1 LLVAR BCD，-2 LLLVAR BCD，-3 LLVAR，-4 LLLVAR，0 不支持 */
	private static final int[] FMT = { 0, 0, -1, 3, 6, 0, 0, 0, 0, 0, 0, 3, 3, 2, 2, 2, 0, 0, 0, 0, 0, 0, 2, 2, 0, 1, 1,
			0, 0, 0, 0, 0, -1, 0, 0, -1, -2, 12, 6, 2, 0, 8, 15, 0, -3, 0, 0, 0, -2, 3, 0, 0, 8, 8, -4, -4, 0, 0, -4, -4,
			-2, -2, -4, -4, 8 };
	static byte[] head = new byte[11];

	byte[] tpdu = head.clone();
	public byte[] header = new byte[2];
	private Map<Integer, ByteArrayOutputStream> fields = new TreeMap<Integer, ByteArrayOutputStream>();
	private ByteArrayOutputStream cur;
	private boolean parsed = false;

	public static void setHead(String st) {
		head = Util.HexToBin(st);
	}

	public static String formatField54(byte[] f) {
		if (f == null || f.length < 20) {
			return "";
		}
		String st = new String(f, 8, 12);
		return "   余额:" + (f[7] == 'D' ? "-" : "") + Long.parseLong(st) / 100 + "." + st.substring(10);
	}

	public void AddBitMap(int n) {
		cur = new ByteArrayOutputStream();
		fields.put(n, cur);
	}

	public void AddBin(byte[] b) {
		cur.write(b, 0, b.length);
	}

	/** ASCII数字压缩为BCD，奇数位右补0 */
	public void AddBCDData(byte[] b) {
		String st = new String(b);
		AddBin(Util.HexToBin(st.length() % 2 == 0 ? st : st + "0"));
	}

	public void AddBCDLen(int len, int bytes) {
		AddBin(Util.HexToBin(String.format("%0" + bytes * 2 + "d", len)));
	}

	public void AddGDBin(int n, byte[] b) {
		AddBitMap(n);
		AddBin(b);
	}

	public void AddGDBcd(int n, String st) {
		AddBitMap(n);
		AddBCDData(st.getBytes());
	}

	public void setFields(Map<Integer, ByteArrayOutputStream> map) {
		fields = new TreeMap<Integer, ByteArrayOutputStream>(map);
	}

	public byte[] GetBuf() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] map = new byte[8];
		for (int n : fields.keySet()) {
			map[(n - 1) / 8] |= 0x80 >> ((n - 1) % 8);
		}
		int len = tpdu.length + 10;
		for (ByteArrayOutputStream f : fields.values()) {
			len += f.size();
		}
		out.write(len >> 8);
		out.write(len);
		out.write(tpdu, 0, tpdu.length);
		out.write(header, 0, 2);
		out.write(map, 0, 8);
		for (ByteArrayOutputStream f : fields.values()) {
			out.write(f.toByteArray(), 0, f.size());
		}
		return out.toByteArray();
	}

	/** 解析收到的报文 */
	public void CopyData(byte[] data, int off) {
		fields.clear();
		int end = off + 2 + Util.UnB(data[off]) * 256 + Util.UnB(data[off + 1]);
		System.arraycopy(data, off + 2, tpdu, 0, tpdu.length);
		int p = off + 2 + tpdu.length;
		System.arraycopy(data, p, header, 0, 2);
		int bm = p + 2;
		p += 10;
		parsed = false;
		for (int n = 2; n <= 64; n++) {
			if ((data[bm + (n - 1) / 8] & (0x80 >> ((n - 1) % 8))) == 0) {
				continue;
			}
			int f = FMT[n], len = f;
			if (f == 0) {
				return;
			} else if (f < 0) {
				int l = Integer.parseInt(Util.BinToHex(data, p, f % 2 != 0 ? 1 : 2));
				len = (f % 2 != 0 ? 1 : 2) + (f >= -2 ? (l + 1) / 2 : l);
			}
			if (p + len > end) {
				return;
			}
			AddBitMap(n);
			cur.write(data, p, len);
			p += len;
		}
		parsed = true;
	}

	/** 取出各域的值（不含长度） */
	public boolean unpack(Map<Integer, byte[]> map) {
		for (Map.Entry<Integer, ByteArrayOutputStream> e : fields.entrySet()) {
			int f = FMT[e.getKey()];
			byte[] b = e.getValue().toByteArray();
			int skip = f >= 0 ? 0 : f % 2 != 0 ? 1 : 2;
			byte[] v = new byte[b.length - skip];
			System.arraycopy(b, skip, v, 0, v.length);
			map.put(e.getKey(), v);
		}
		return parsed;
	}
}
