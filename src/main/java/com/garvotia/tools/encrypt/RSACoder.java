package com.garvotia.tools.encrypt;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RSACoder {

	// key in .NET XML form <RSAKeyValue><Modulus>b64</Modulus><Exponent>b64</Exponent></RSAKeyValue>; result Base64, null on failure
	public static String encryptByXMLPublicKey(String data, String xmlKey) {
		try {
			BigInteger modulus = new BigInteger(1, Base64.decode(xmlTag(xmlKey, "Modulus"), Base64.DEFAULT));
			BigInteger exponent = new BigInteger(1, Base64.decode(xmlTag(xmlKey, "Exponent"), Base64.DEFAULT));
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	private static String xmlTag(String xml, String tag) {
		return xml.substring(xml.indexOf("<" + tag + ">") + tag.length() + 2, xml.indexOf("</" + tag + ">"));
	}
}
