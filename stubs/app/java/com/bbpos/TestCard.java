// Stands in for the card a BBPOS reader (M368, MI1210) reads, and for the reader's key and EMV kernel;
// the WisePadController and EmvSwipeController stand-ins take their card data from here. Tests may
// change the card. Track 2 and PIN blocks are 3DES-ECB encrypted under a session key: the random
// number sent with them, 3DES-ECB encrypted under READER_KEY. The ARQC is a 3DES-CBC MAC under AC_KEY.
package com.bbpos;

import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TestCard {
	/** Track 2 of the card presented; null: no card comes before the check-card timeout. */
	public static String track2 = "6226090000000048=30122011234500000";
	/** true: a chip card, inserted; false: a magnetic-stripe card, swiped. */
	public static boolean chip = true;
	/** The PIN typed on the M368 keypad; null: bypassed. */
	public static String pin = "123456";
	public static final String READER_KEY = "0123456789ABCDEFFEDCBA9876543210", AC_KEY = "404142434445464748494A4B4C4D4E4F";
	/** Private tags of the online request, carried as text. */
	private static final String[] NAMES = { "DF01", "maskedPAN", "DF02", "encTrack2Eq", "DF03", "encTrack2EqRandomNumber", "DF04", "encOnlineMessage", "DF05", "onlinePinKsn" };
	private static final String[] ONLINE_TAGS = { "9F26", "9F27", "9F10", "9F37", "9F36", "95", "9A", "9C", "9F02", "5F2A", "82", "9F1A", "9F03", "9F33", "9F34", "84" };
	private static final SecureRandom RANDOM = new SecureRandom();
	private static int atc;

	private static String pan() {
		return track2.substring(0, track2.indexOf('='));
	}

	/** A swipe: the magnetic-stripe data the reader hands back. */
	public static Hashtable<String, String> swipe() {
		String[] enc = encrypt(track2.replace('=', 'D'));
		Hashtable<String, String> data = new Hashtable<String, String>();
		data.put("PAN", pan());
		data.put("encTrack2", enc[1]);
		data.put("randomNumber", enc[0]);
		data.put("encTrack3", "");
		data.put("track3Length", "0");
		return data;
	}

	/** The keypad PIN as an encrypted ISO 9564 format 0 block; empty when bypassed. */
	public static Hashtable<String, String> pinEntry() {
		Hashtable<String, String> data = new Hashtable<String, String>();
		if (pin != null) {
			String p = pan(), block = String.format("0%X%-14s", pin.length(), pin).replace(' ', 'F');
			byte[] b = hex(block), a = hex("0000" + p.substring(p.length() - 13, p.length() - 1));
			for (int i = 0; i < 8; i++)
				b[i] ^= a[i];
			String[] enc = encrypt(hex(b));
			data.put("epb", enc[1]);
			data.put("randomNumber", enc[0]);
		}
		return data;
	}

	/**
	 * First GENERATE AC on the inserted card: the online request TLV with field 55 (ARQC), or null when
	 * the card declines offline (expired, or the terminal cannot go online).
	 */
	public static String generateAc(boolean online, String amount, String cashback, String currency, String date, boolean pinEntered, String ksn, String[] tags) {
		String expiry = track2.substring(track2.indexOf('=') + 1, track2.indexOf('=') + 5), p = pan();
		if (!online || expiry.compareTo(date.substring(0, 4)) < 0)
			return null;
		Map<String, String> d = new LinkedHashMap<String, String>();
		d.put("9F02", cents(amount));
		d.put("9F03", cents(cashback));
		d.put("9F1A", "0156");
		d.put("95", "0000000000");
		d.put("5F2A", String.format("%4s", currency).replace(' ', '0'));
		d.put("9A", date);
		d.put("9C", "00");
		d.put("9F37", hex(random(4)));
		d.put("82", "7C00");
		d.put("9F36", String.format("%04X", ++atc));
		d.put("9F10", "07010103A00000");
		StringBuilder cdol = new StringBuilder();
		for (String v : d.values())
			cdol.append(v);
		d.put("9F26", hex(mac(cdol.toString())));
		d.put("9F27", "80");
		d.put("9F33", "E0E1C8");
		d.put("9F34", pinEntered ? "420300" : "1F0302");
		d.put("84", "A000000333010101");
		d.put("9F09", "0020");
		StringBuilder f55 = new StringBuilder();
		for (String tag : ONLINE_TAGS)
			f55.append(tlv(tag, d.get(tag)));
		for (int i = 0; tags != null && i < tags.length; i++)
			if (d.containsKey(tags[i]))
				f55.append(tlv(tags[i], d.get(tags[i])));
		String[] enc = encrypt(track2.replace('=', 'D'));
		String request = tlv("5F34", "01") + tlv("5F24", expiry + "31") + text("DF01", p.substring(0, 6) + p.substring(6, p.length() - 4).replaceAll(".", "*") + p.substring(p.length() - 4))
				+ text("DF02", enc[1]) + text("DF03", enc[0]) + text("DF04", f55.toString());
		return ksn == null ? request : request + text("DF05", ksn);
	}

	/** Reads a TLV string: private tags under their names, the rest as hex under the tag. */
	public static Hashtable<String, String> decode(String tlv) {
		Hashtable<String, String> data = new Hashtable<String, String>();
		byte[] b = hex(tlv);
		for (int i = 0; i < b.length;) {
			int start = i;
			if ((b[i++] & 0x1F) == 0x1F)
				while ((b[i++] & 0x80) != 0);
			String tag = tlv.substring(start * 2, i * 2);
			int len = b[i++] & 0xFF;
			if (len > 0x80) {
				int n = len - 0x80;
				for (len = 0; n-- > 0;)
					len = len << 8 | b[i++] & 0xFF;
			}
			byte[] v = Arrays.copyOfRange(b, i, i += len);
			int k = Arrays.asList(NAMES).indexOf(tag);
			data.put(k < 0 ? tag : NAMES[k + 1], k < 0 ? hex(v) : new String(v));
		}
		return data;
	}

	private static String cents(String amount) {
		return String.format("%012d", new BigDecimal(amount).movePointRight(2).longValue());
	}

	private static String tlv(String tag, String value) {
		int n = value.length() / 2;
		return tag + (n < 0x80 ? "" : n < 0x100 ? "81" : "82") + String.format(n < 0x100 ? "%02X" : "%04X", n) + value;
	}

	private static String text(String tag, String value) {
		return tlv(tag, hex(value.getBytes()));
	}

	/** Returns {random number, data (hex, padded with F) encrypted under its session key}. */
	private static String[] encrypt(String data) {
		byte[] random = random(8);
		while (data.length() % 16 != 0)
			data += "F";
		return new String[] { hex(random), hex(des3("ECB", des3("ECB", hex(READER_KEY), random), hex(data))) };
	}

	private static byte[] mac(String data) {
		byte[] c = des3("CBC", hex(AC_KEY), hex(data + "80" + "00000000000000".substring(0, 14 - data.length() % 16)));
		return Arrays.copyOfRange(c, c.length - 8, c.length);
	}

	private static byte[] des3(String mode, byte[] key, byte[] data) {
		byte[] k = new byte[24];
		for (int i = 0; i < 24; i++)
			k[i] = key[i % key.length];
		try {
			Cipher cipher = Cipher.getInstance("DESede/" + mode + "/NoPadding");
			SecretKeySpec spec = new SecretKeySpec(k, "DESede");
			if (mode.equals("CBC"))
				cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(new byte[8]));
			else
				cipher.init(Cipher.ENCRYPT_MODE, spec);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] random(int n) {
		byte[] b = new byte[n];
		RANDOM.nextBytes(b);
		return b;
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		return b;
	}

	private static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02X", x));
		return s.toString();
	}
}
