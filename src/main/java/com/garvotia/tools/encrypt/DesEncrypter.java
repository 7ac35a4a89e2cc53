/*
 * Converts between text and hex DES ciphertext, using either the class's built-in key or a key
 * given as hex. Text is encoded as GBK before encryption and decoded as GBK after decryption. The
 * private encrypt and decrypt build a DES key from the first 8 key bytes and run
 * DES/ECB/ZeroBytePadding, which the installed provider must support. Hex conversion goes through
 * StringUtil. The public methods print any exception and return null.
 */
package com.garvotia.tools.encrypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesEncrypter
{
 
	public static String decrypt(String hexKey) {
		String fromAScii = null;
		byte[] ss;
		// Input that StringUtil.isBlank reports as blank returns an empty string without any
		// decryption. Any other failure returns null.
		if (StringUtil.isBlank(hexKey)) {
			fromAScii = "";
		} else {
			// The decoded bytes are decrypted with the class's fixed key field and then read back
			// as GBK text.
			ss = StringUtil.HexString2Bytes(hexKey);
			try {
				//将解码后的byte数组转成字符串
				fromAScii = new String(decrypt(ss,key),"gbk"); // 解密
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fromAScii;
	}

	private static byte[] decrypt(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecureRandom sr = new SecureRandom();
		// DESKeySpec needs at least 8 key bytes and uses the first 8. A shorter key throws, and
		// the public callers turn that into null.
		DESKeySpec  dks = new DESKeySpec(clear);
		SecretKeyFactory  keyFactory = SecretKeyFactory.getInstance("DES"); 
		SecretKey key = keyFactory.generateSecret(dks); 
		// ECB encrypts each 8-byte block separately. Zero padding fills the last block, so 10
		// bytes of input become 16 bytes of ciphertext.
		Cipher cipher = Cipher.getInstance("DES/ECB/ZeroBytePadding");
		cipher.init(Cipher.DECRYPT_MODE, key, sr);
		return cipher.doFinal(raw);
	}
	
	public static String decryptByDynamicKey(String hexKey, String dynamicKey)
	{
		String fromAScii = null;
		// Unlike decrypt, this method has no blank check. Both the ciphertext and the key come
		// from hex, and the key must decode to at least 8 bytes.
		byte[] ss = StringUtil.HexString2Bytes(hexKey);
		try
		{
			fromAScii = new String(decrypt(ss, StringUtil.HexString2Bytes(dynamicKey)), "gbk"); // 解密
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return fromAScii;
	}

	// 固定 DES 密钥
	private static byte[] key = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	
	/**
	 * Uses the class's fixed key field, so its output can be reversed by decrypt(String).
	 */
	public static String encrypt(String data)
	{
		String hexAnswer = null;
		byte[] resByte = null; // 加密后的字节组数
		try
		{
			// Encodes as GBK, which decrypt also uses. A null data value fails here and makes the
			// result null.
			resByte = encrypt(data.getBytes("gbk"),key);// 加密
			hexAnswer = StringUtil.Bytes2HexString(resByte); // 输出加密后的16进制字符串
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return hexAnswer;
	}
	
	public static String encryptByDynamicKey(String data, String dynamicKey)
	{
		String hexAnswer = null;
		byte[] resByte = null; // 加密后的字节组数
		try
		{
			// Same as encrypt, except the key is decoded from hex and must give at least 8 bytes.
			resByte = encrypt(data.getBytes("gbk"), StringUtil.HexString2Bytes(dynamicKey));// 加密
			hexAnswer = StringUtil.Bytes2HexString(resByte); // 输出加密后的16进制字符串
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return hexAnswer;
	}

	private static byte[] encrypt(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecureRandom sr = new SecureRandom();
		DESKeySpec  dks = new DESKeySpec(clear);
		SecretKeyFactory  keyFactory = SecretKeyFactory.getInstance("DES"); 
		SecretKey key = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES/ECB/ZeroBytePadding");
		cipher.init(Cipher.ENCRYPT_MODE, key, sr);
		byte[] encrypted = cipher.doFinal(raw);

		return encrypted;
	}
}
