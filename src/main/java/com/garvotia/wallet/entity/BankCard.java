/*
 * Holds one bank card's details for JSON exchange. Each public field carries the JSON key that
 * Jackson reads and writes, and unknown keys in incoming JSON are skipped because of the
 * ignoreUnknown setting. Getters and setters pass the fields straight through, and the class is
 * Serializable.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 银行信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BankCard implements Serializable {

	/**
	 * Static method returning 1L; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return 1L;
	}

	/** 银行ID */
	@JsonProperty(value = "BankID")
	public String bankID;

	/** 卡号 */
	@JsonProperty(value = "CardNO")
	public String cardNo;

	/** 卡操作 */
	@JsonProperty(value = "CardOperateType")
	public String cardOperateType;

	/** 手机号 */
	@JsonProperty(value = "CardholderMobile")
	public String cardholderMobile;

	/** 持卡人名字 */
	@JsonProperty(value = "CardholderName")
	public String cardholderName;

	/** 证件 */
	@JsonProperty(value = "CertificateNO")
	public String certificateNO;

	/** 证件类型 */
	@JsonProperty(value = "CertificateType")
	public String certificateType;

	/** 信用卡安全码   末3位 */
	@JsonProperty(value = "CVV")
	public String cvv;

	@JsonProperty(value = "PTDealerID")
	public String ptDealerID;

	/** 有效期 */
	@JsonProperty(value = "ValidityDate")
	public String validityDate;
	
	/**
	 * Accessor names match the field names, so Jackson treats each field, getter and setter as one
	 * property under the annotated key. Renaming only one of them would split that property.
	 */
	public String getBankID() {
		return bankID;
	}
	public String getCardNo() {
		return cardNo;
	}
	public String getCardOperateType() {
		return cardOperateType;
	}
	public String getCardholderMobile() {
		return cardholderMobile;
	}
	public String getCardholderName() {
		return cardholderName;
	}
	public String getCertificateNO() {
		return certificateNO;
	}
	public String getCertificateType() {
		return certificateType;
	}
	/**
	 * Returns the value exactly as stored; no length or format check is made anywhere in the
	 * class.
	 */
	public String getCvv() {
		return cvv;
	}
	public String getPtDealerID() {
		return ptDealerID;
	}
	public String getValidityDate() {
		return validityDate;
	}
	/**
	 * Setters assign without checks, so null and empty strings are stored as they are.
	 */
	public void setBankID(String bankID) {
		this.bankID = bankID;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setCardOperateType(String cardOperateType) {
		this.cardOperateType = cardOperateType;
	}
	public void setCardholderMobile(String cardholderMobile) {
		this.cardholderMobile = cardholderMobile;
	}
	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}
	public void setCertificateNO(String certificateNO) {
		this.certificateNO = certificateNO;
	}
	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}
	public void setCvv(String cvv) {
		this.cvv = cvv;
	}
	public void setPtDealerID(String ptDealerID) {
		this.ptDealerID = ptDealerID;
	}
	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}	
}
