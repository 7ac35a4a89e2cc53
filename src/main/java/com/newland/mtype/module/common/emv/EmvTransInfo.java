package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import java.util.List;

/**
 * The card and terminal data of one EMV transaction, read from its EMV tags.
 */
public class EmvTransInfo {

	private final TLVPackage data;

	public EmvTransInfo(TLVPackage data) {
		this.data = data;
	}

	private String hex(int tag) {
		byte[] value = data.getValue(tag);
		return value == null ? null : ISOUtils.hexString(value);
	}

	private String text(int tag) {
		byte[] value = data.getValue(tag);
		return value == null ? null : new String(value);
	}

	public String getCardNo() {
		return hex(0x5A);
	}

	public Integer getExecuteRslt() {
		return null;
	}

	public Integer getErrorcode() {
		return null;
	}

	public String getCardSequenceNumber() {
		return hex(0x5F34);
	}

	public String getCardExpirationDate() {
		return hex(0x5F24);
	}

	public String getApplication_label() {
		return text(0x50);
	}

	public String getApp_preferred_name() {
		return text(0x9F12);
	}

	public byte[] getAid() {
		return data.getValue(0x4F);
	}

	public byte[] getApplicationInterchangeProfile() {
		return data.getValue(0x82);
	}

	public byte[] getTerminalVerificationResults() {
		return data.getValue(0x95);
	}

	public byte[] getTransaction_status_information() {
		return data.getValue(0x9B);
	}

	public byte[] getAdditionalTerminalCapabilities() {
		return data.getValue(0x9F40);
	}

	public byte[] getUnpredictableNumber() {
		return data.getValue(0x9F37);
	}

	public byte[] getCvmRslt() {
		return data.getValue(0x9F34);
	}

	public byte[] getIssuerApplicationData() {
		return data.getValue(0x9F10);
	}

	public byte[] getTerminal_capabilities() {
		return data.getValue(0x9F33);
	}

	public byte[] getAppCryptogram() {
		return data.getValue(0x9F26);
	}

	/** The listed tags that this transaction holds, e.g. for ISO 8583 field 55. */
	public TLVPackage setExternalInfoPackage(List<Integer> tags) {
		TLVPackage pkg = new TLVPackage();
		for (Integer tag : tags) {
			byte[] value = data.getValue(tag);
			if (value != null) {
				pkg.append(tag, value);
			}
		}
		return pkg;
	}
}
