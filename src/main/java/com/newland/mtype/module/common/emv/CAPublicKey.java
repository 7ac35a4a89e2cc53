package com.newland.mtype.module.common.emv;

public class CAPublicKey {

	private final int index, hashAlgorithm, publicKeyAlgorithm;
	private final byte[] modulus, checkSum, exponent;
	private final String expirationDate;

	public CAPublicKey(int index, int hashAlgorithm, int publicKeyAlgorithm, byte[] modulus, byte[] checkSum,
			byte[] exponent, String expirationDate) {
		this.index = index;
		this.hashAlgorithm = hashAlgorithm;
		this.publicKeyAlgorithm = publicKeyAlgorithm;
		this.modulus = modulus;
		this.checkSum = checkSum;
		this.exponent = exponent;
		this.expirationDate = expirationDate;
	}
}
