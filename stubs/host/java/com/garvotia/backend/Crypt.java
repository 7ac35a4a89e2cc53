// Stands in for the payment backend's side of the app's wire crypto (DesEncrypter, AESUtils, MD5Util) and its key
// management; the reader stand-ins check keys by the same rule.
package com.garvotia.backend;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypt {
	static final SecureRandom RND = new SecureRandom();
	static final Charset GBK = Charset.forName("GBK");

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) s.append(String.format("%02X", x));
		return s.toString();
	}

	static byte[] unhex(String h) {
		byte[] b = new byte[h.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	/** DesEncrypter's rule: DES/ECB under its key as it stands (eight zero bytes), zero padding always adding at least one byte, GBK text, hex cipher. */
	static String des(boolean enc, String s) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
		c.init(enc ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(new byte[8], "DES"));
		if (enc) {
			byte[] t = s.getBytes(GBK);
			return hex(c.doFinal(Arrays.copyOf(t, t.length / 8 * 8 + 8)));
		}
		byte[] p = c.doFinal(unhex(s));
		int n = p.length;
		while (n > 0 && p[n - 1] == 0) n--;
		return new String(p, 0, n, GBK);
	}

	/** AESUtils' rule: AES/ECB/PKCS5Padding, key = the merchant's NCMasterKey bytes, hex cipher. */
	static String aes(boolean enc, String key, String s) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(enc ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return enc ? hex(c.doFinal(s.getBytes(StandardCharsets.UTF_8))) : new String(c.doFinal(unhex(s)), StandardCharsets.UTF_8);
	}

	static String digest(String alg, String hex) throws GeneralSecurityException {
		return hex(MessageDigest.getInstance(alg).digest(unhex(hex)));
	}

	static String md5(String s) throws GeneralSecurityException {
		return digest("MD5", hex(s.getBytes(StandardCharsets.UTF_8)));
	}

	/** A single-length key (16 hex); the readers load it doubled. */
	static String key() {
		byte[] b = new byte[8];
		RND.nextBytes(b);
		return hex(b);
	}

	/** 3DES-ECB under an 8- or 16-byte key, repeated to 24 bytes. */
	static byte[] des3(boolean enc, byte[] key, byte[] data) throws GeneralSecurityException {
		byte[] k = new byte[24];
		for (int i = 0; i < 24; i++) k[i] = key[i % key.length];
		Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
		c.init(enc ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
		return c.doFinal(data);
	}

	/** Key check value: the first 4 bytes of 3DES-ECB of eight zero bytes under the key, single or doubled. */
	public static byte[] kcv(byte[] key) throws GeneralSecurityException {
		return Arrays.copyOf(des3(true, key, new byte[8]), 4);
	}

	static String kcv(String key) throws GeneralSecurityException {
		return hex(kcv(unhex(key)));
	}
}
