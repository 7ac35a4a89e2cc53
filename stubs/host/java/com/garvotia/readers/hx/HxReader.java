// Stands in for the HX3000 audio-jack card reader: it raises the headset plug broadcast, hears the
// phone's FSK commands through ShadowHxAudioTrack, and answers in the reader's F2F code through
// Robolectric's AudioRecord source, paced at 44.1 kHz like a microphone.
package com.garvotia.readers.hx;

import android.content.Intent;

import com.garvotia.backend.Crypt;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

public class HxReader implements ShadowAudioRecord.AudioRecordSource {
	static final int RATE = 44100;
	static HxReader current;

	public String sn = "HX30000000000001", battery = "4100";
	public String track2 = "6222020000000000000D30122010000000000";
	public byte[] tmk, workKey;
	private short[] heard = new short[0];
	private short[] out = new short[0];
	private int outPos;
	private long outAt, delay;
	private byte[] seq = new byte[4];
	private boolean waiting, swiped;
	private byte[] last;
	private int bit0 = 12, lead = 800, tail = 50;

	/** Becomes the device behind AudioRecord; ShadowHxAudioTrack must be in the test's shadows. */
	public static HxReader install() {
		current = new HxReader();
		ShadowAudioRecord.setSource(current);
		return current;
	}

	public void plug() {
		headset(1);
	}

	public void unplug() {
		headset(0);
	}

	private void headset(int state) {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state).putExtra("microphone", 1));
	}

	/** The cardholder swipes the magnetic card. */
	public synchronized void swipe() {
		swiped = true;
		if (waiting) {
			answerCard();
		}
	}

	@Override
	public synchronized int readInShortArray(short[] buf, int off, int size, boolean blocking) {
		try {
			wait(size * 1000L / RATE + 1);
		} catch (InterruptedException e) {
			return 0;
		}
		Arrays.fill(buf, off, off + size, (short) 0);
		if (System.currentTimeMillis() >= outAt) {
			int n = Math.min(size, out.length - outPos);
			System.arraycopy(out, outPos, buf, off, n);
			outPos += n;
		}
		return size;
	}

	synchronized void play() {
		heard = new short[0];
	}

	/** Samples the phone writes to the headphone output. */
	synchronized void hear(short[] s, int off, int len) {
		heard = Arrays.copyOf(heard, heard.length + len);
		System.arraycopy(s, off, heard, heard.length - len, len);
		byte[] f = decode(heard);
		if (f != null) {
			delay = heard.length * 1000L / RATE + 600;
			heard = new short[0];
			command(f);
		}
	}

	/** Phone FSK: bit 1 is one period of n samples, bit 0 one of 2n; preamble of 1s, then 0 1 and the bytes. */
	private static byte[] decode(short[] s) {
		int n = 0, p = 0;
		for (int i = 1; i < s.length && n == 0; i++) {
			if (s[i - 1] < 0 && s[i] >= 0) {
				n = p > 0 ? i - p : 0;
				p = i;
			}
		}
		int[] at = { 0 };
		while (n > 0 && bit(s, n, at) == 1) {
		}
		if (n == 0 || bit(s, n, at) != 1) {
			return null;
		}
		int len = readByte(s, n, at) << 8 | readByte(s, n, at);
		if (len < 0) {
			return null;
		}
		byte[] f = new byte[len + 1];
		int x = (len >> 8) ^ len;
		for (int i = 0; i <= len; i++) {
			int b = readByte(s, n, at);
			if (b < 0) {
				return null;
			}
			f[i] = (byte) b;
			x ^= b;
		}
		return (x & 0xff) == 0 ? Arrays.copyOf(f, len) : new byte[0];
	}

	private static int bit(short[] s, int n, int[] at) {
		int p = at[0];
		if (p + 2 * n > s.length) {
			return -1;
		}
		boolean zero = (s[p + n / 4] < 0) == (s[p + 3 * n / 4] < 0);
		at[0] += zero ? 2 * n : n;
		return zero ? 0 : 1;
	}

	private static int readByte(short[] s, int n, int[] at) {
		int v = 0;
		for (int i = 0; i < 8; i++) {
			int b = bit(s, n, at);
			if (b < 0) {
				return -1;
			}
			v |= b << i;
		}
		return v;
	}

	/** f: 0x50 0x46 PHZ lead/50 tail/50, then 0 cmd params, then the 4-byte sequence number. */
	private void command(byte[] f) {
		if (f.length < 11 || f[1] != 0x46) {
			return;
		}
		bit0 = f[2] & 0x7f;
		lead = (f[3] & 0xff) * 50;
		tail = (f[4] & 0xff) * 50;
		byte[] p = Arrays.copyOfRange(f, 7, f.length - 4);
		seq = Arrays.copyOfRange(f, f.length - 4, f.length);
		switch (f[6]) {
		case 14:
			answer(14, 0, 38, sn.getBytes(), 37, battery.getBytes());
			break;
		case 45:
			tmk = key(Arrays.copyOfRange(p, 2, p.length));
			answer(45, tmk == null ? 4 : 0);
			break;
		case 15:
			workKey = key(Arrays.copyOfRange(p, 2, p.length));
			answer(15, workKey == null ? 4 : 0);
			break;
		case 3:
			waiting = true;
			answer(3, 1);
			if (swiped) {
				answerCard();
			}
			break;
		case 0x6a:
			if (last != null) {
				send(last);
			}
			break;
		default:
			answer(f[6], 18);
		}
	}

	private void answerCard() {
		waiting = swiped = false;
		String t = track2 + (track2.length() % 2 == 0 ? "" : "F");
		byte[] cd2 = new byte[t.length() / 2 + 1];
		cd2[0] = (byte) track2.length();
		for (int i = 1; i < cd2.length; i++) {
			cd2[i] = (byte) Integer.parseInt(t.substring(i * 2 - 2, i * 2), 16);
		}
		int d = track2.indexOf('D');
		answer(3, 0, 24, new byte[] { 2 }, 1, track2.substring(0, d).getBytes(), 4, cd2, 11, track2.substring(d + 1, d + 5).getBytes());
	}

	/** A key followed by its check value (Crypt.kcv); null when they disagree. */
	static byte[] key(byte[] b) {
		byte[] k = Arrays.copyOf(b, b.length - 4);
		try {
			return Arrays.equals(Crypt.kcv(k), Arrays.copyOfRange(b, k.length, b.length)) ? k : null;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reply [0 cmd result count {field len data}...] framed as lenH lenL 'D' 'D' reply 0 seq(4) xor. */
	private void answer(int cmd, int result, Object... fields) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(0);
		b.write(cmd);
		b.write(result);
		b.write(fields.length / 2);
		for (int i = 0; i < fields.length; i += 2) {
			byte[] d = (byte[]) fields[i + 1];
			b.write((Integer) fields[i]);
			b.write(d.length);
			b.write(d, 0, d.length);
		}
		byte[] r = b.toByteArray();
		byte[] f = new byte[r.length + 10];
		f[0] = (byte) ((r.length + 8) >> 8);
		f[1] = (byte) (r.length + 8);
		f[2] = f[3] = 'D';
		System.arraycopy(r, 0, f, 4, r.length);
		System.arraycopy(seq, 0, f, r.length + 5, 4);
		for (int i = 0; i < f.length - 1; i++) {
			f[f.length - 1] ^= f[i];
		}
		send(last = f);
	}

	/** F2F: a level change at every bit edge and one more in the middle of a 1; 1s, eight 0s, 1, 0, then 9 bits a byte. */
	private void send(byte[] f) {
		StringBuilder bits = new StringBuilder();
		for (int i = 0; i < lead; i++) {
			bits.append('1');
		}
		bits.append("0000000010");
		for (byte v : f) {
			for (int i = 0; i < 8; i++) {
				bits.append((v >> i) & 1);
			}
			bits.append(Integer.bitCount(v & 0xff) & 1);
		}
		for (int i = 0; i < tail; i++) {
			bits.append('1');
		}
		short[] w = new short[bits.length() * bit0 + RATE / 5];
		short level = 30000;
		for (int i = 0, p = 0; i < bits.length(); i++, p += bit0) {
			level = (short) -level;
			Arrays.fill(w, p, p + bit0, level);
			if (bits.charAt(i) == '1') {
				Arrays.fill(w, p + bit0 / 2, p + bit0, (short) -level);
				level = (short) -level;
			}
		}
		if (outPos >= out.length) {
			out = new short[0];
			outPos = 0;
			outAt = System.currentTimeMillis() + delay;
			delay = 0;
		}
		out = Arrays.copyOf(out, out.length + w.length);
		System.arraycopy(w, 0, out, out.length - w.length, w.length);
	}
}
