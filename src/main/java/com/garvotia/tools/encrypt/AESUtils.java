/*
 * Converts between text and uppercase hex AES ciphertext. encrypt turns the string's
 * default-charset bytes into ciphertext and then into hex. decrypt reverses this: hex to bytes,
 * AES decryption, then back to a string. The key is the password's raw bytes, so it must be 16, 24
 * or 32 bytes long for Cipher.init to accept it. The string-level methods catch every exception,
 * print it and return null.
 */
package com.garvotia.tools.encrypt;

import com.garvotia.tools.json.JacksonMapper;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
	/**
	 * Masks each byte with 0xFF to get a 0–255 value and pads it to two hex digits. For example,
	 * bytes 0x0A and 0xFF give "0AFF".
	 */
	public static String byte2hex(byte[] b) { // 二进制转字符串
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs.toUpperCase();
	}

	public static final String decrypt(String connect, String encryptKey) {
		String backMsg = null;
		try {
			byte[] encryPicMsg = connect.getBytes();
			encryPicMsg = hex2byte(encryPicMsg);
			// Any failure leaves backMsg null: bad hex, a wrong key length or bad padding.
			backMsg = new String(decrypt(encryPicMsg, encryptKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return backMsg;
	}

	public static byte[] decrypt(byte[] content, String password)
			throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = null;
		SecretKey secretKey = null;

		// The transformation "AES" leaves the mode and padding to the provider's defaults. The
		// encrypt side uses the same defaults, which lets the two match.
		cipher = Cipher.getInstance("AES");
		secretKey = new SecretKeySpec(password.getBytes(), "AES");
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		byte[] result = cipher.doFinal(content);
		return result; // 明文
	}

	public static final <T> T decryptList(String connect, Class<T> clz, String encryptKey) {
		String backMsg = decrypt(connect, encryptKey);
		// The decrypted JSON is handed to JacksonMapper with List.class and a fixed entity class
		// name, and that call decides the returned type.
		return JacksonMapper.json2BaseEneity(backMsg, List.class,
				"com.garvotia.personalcenter.function.commoncard.entity.BaseCardReq");
	}

	public static final String encrypt(String connect, String encryptKey) {
		String back = null;
		try {
			byte[] encryPicMsg = AESUtils.encrypt(connect.getBytes(),
					encryptKey);
			// The ciphertext is hex-encoded so the result can be stored and sent as text. decrypt
			// expects exactly this form.
			back = AESUtils.byte2hex(encryPicMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return back;
	}

	public static byte[] encrypt(byte[] content, String password)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher cipher = null;
		SecretKey secretKey = null;
		cipher = Cipher.getInstance("AES");
		secretKey = new SecretKeySpec(password.getBytes(), "AES");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		byte[] result = cipher.doFinal(content);
		return result; // 密文
	}

	public static byte[] hex2byte(byte[] b) { // 字符串转二进制
		// An odd number of characters cannot form whole bytes, so it is rejected before any
		// parsing.
		if ((b.length % 2) != 0) {
			throw new IllegalArgumentException("长度不是偶数");
		}
		byte[] b2 = new byte[b.length / 2];
		for (int n = 0; n < b.length; n += 2) {
			// Each pair of characters is read as base 16. For example, "0AFF" gives 0x0A and
			// (byte)0xFF, which is -1. Characters that are not hex cause a NumberFormatException.
			String item = new String(b, n, 2);
			// 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节
			b2[n / 2] = (byte) Integer.parseInt(item, 16);
		}
		return b2;
	}
}
