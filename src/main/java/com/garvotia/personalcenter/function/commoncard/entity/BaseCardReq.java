/*
 * Holds one bank card's request data. Jackson reads and writes it under the capitalised JSON keys
 * given in each @JsonProperty. The same shape is sent for add, query and delete calls and is used
 * for each entry of a returned card list. BaseCardUtil turns it into JSON and encrypts it before
 * sending, so these values travel inside the encrypted payload.
 */
package com.garvotia.personalcenter.function.commoncard.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * @Description:基本卡添加请求类（储蓄卡和贷记卡）
 */
public class BaseCardReq implements Serializable {
	@JsonProperty(value = "BankID")
	private String bankId;// 银行代号
	@JsonProperty(value = "LogDate")
	private String logDate;// date 日志日期
	@JsonProperty(value = "Sid")
	private String sid;// String 流水号
	/**
	 * Kept as a String although the note gives the type as int, so callers must supply the value
	 * already in its text form.
	 */
	@JsonProperty(value = "CardType")
	private String cardType;// int 卡类型
	@JsonProperty(value = "CardNO")
	private String cardNO;// string 卡号
	@JsonProperty(value = "CardholderName")
	private String cardholderName;// string 持卡人姓名
	@JsonProperty(value = "CertificateNO")
	private String certificateNO;// string 证件号
	@JsonProperty(value = "CardholderMobile")
	private String cardholderMobile;// string 持卡人手机号
	/**
	 * A primitive boolean, so a JSON body without the IsSelf key leaves this false after
	 * deserialisation.
	 */
	@JsonProperty(value = "IsSelf")
	private boolean self;// bool 是否本人
	@JsonProperty(value = "ValidityDate")
	private String validityDate;// date 有效期
	@JsonProperty(value = "CVV")
	private String cvv;// String CVV
	@JsonProperty(value = "CardOperateType")
	private String cardOperateType;// String 卡操作类型
	
	/**
	 * This dealer ID travels inside the encrypted card JSON. BaseCardUtil separately puts the
	 * cached user's company ID on the outer BaseRequest wrapper, not on this object.
	 */
	@JsonProperty(value = "PTDealerID")
	private String pTDealerID;

	
	public String getBankId() {
		return bankId;
	}

	public String getCardNO() {
		return cardNO;
	}

	public String getCardOperateType() {
		return cardOperateType;
	}

	public String getCardType() {
		return cardType;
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

	public String getLogDate() {
		return logDate;
	}

	public String getSid() {
		return sid;
	}

	public String getValidityDate() {
		return validityDate;
	}

	public String getcVV() {
		return cvv;
	}
	
	public String getpTDealerID() {
		return pTDealerID;
	}

	/**
	 * With isSelf and setSelf matching the field name self, Jackson treats the three as one
	 * property named IsSelf.
	 */
	public boolean isSelf() {
		return self;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setCardNO(String cardNO) {
		this.cardNO = cardNO;
	}

	public void setCardOperateType(String cardOperateType) {
		this.cardOperateType = cardOperateType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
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

	public void setLogDate(String logDate) {
		this.logDate = logDate;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}

	public void setcVV(String cvv) {
		this.cvv = cvv;
	}
	
	public void setpTDealerID(String pTDealerID) {
		this.pTDealerID = pTDealerID;
	}
}
