// Stands in for the payment backend's key management: terminal keys and their check values (the reader stand-ins
// check keys by the same rule); the wire crypto is the app's own (DesEncrypter, AESUtils, MD5Util).
package com.garvotia.backend;

import static com.garvotia.tools.encrypt.StringUtil.Bytes2HexString;
import static com.garvotia.tools.encrypt.StringUtil.HexString2Bytes;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypt {
	static final SecureRandom RND = new SecureRandom();

	static String digest(String alg, String hex) throws GeneralSecurityException {
		return Bytes2HexString(MessageDigest.getInstance(alg).digest(HexString2Bytes(hex)));
	}

	/** A single-length key (16 hex); the readers load it doubled. */
	static String key() {
		byte[] b = new byte[8];
		RND.nextBytes(b);
		return Bytes2HexString(b);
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
		return Bytes2HexString(kcv(HexString2Bytes(key)));
	}
}
