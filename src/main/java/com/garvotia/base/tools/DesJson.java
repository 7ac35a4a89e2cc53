/*
 * Wraps DesEncrypter's dynamic-key methods with one fixed key string, encrypting payloads into a
 * BaseRequest JSON envelope or decrypting them straight into objects.
 */
package com.garvotia.base.tools;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.tools.encrypt.DesEncrypter;
import com.garvotia.tools.json.JacksonMapper;

/**
 * 对象和json字符串转换
 * 
 */
public class DesJson {

	/**
	 * Expects the bare ciphertext, not the BaseRequest JSON that encrypt returns.
	 */
	public static <T> T decrypt(String json, Class<T> clazz) {
		String destr = DesEncrypter.decryptByDynamicKey(json,
				"DES_KEY_PLACEHOLDER");
		return JacksonMapper.json2Object(destr, clazz);
	}

	public static String encrypt(String source) {
		String encrypts = DesEncrypter.encryptByDynamicKey(source,
				"DES_KEY_PLACEHOLDER");
		BaseRequest<String> brRequest = new BaseRequest<String>(encrypts);
		return JacksonMapper.object2json(brRequest);
	}
}
