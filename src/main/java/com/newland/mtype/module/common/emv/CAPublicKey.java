package com.newland.mtype.module.common.emv;

public class CAPublicKey {

	public CAPublicKey(int index, int hashAlgorithm, int publicKeyAlgorithm, byte[] modulus, byte[] checkSum,
			byte[] exponent, String expirationDate) {
	}
}
