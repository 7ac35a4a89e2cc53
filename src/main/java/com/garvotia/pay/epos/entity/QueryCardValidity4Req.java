/*
 * Carries card-check request fields that Jackson writes to or reads from keys PTDealerID, CardNo,
 * Mobile, CertNo and CertName.
 */
package com.garvotia.pay.epos.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class QueryCardValidity4Req implements Serializable {

	@JsonProperty("PTDealerID")
	private String pTDealerID;//商户代码
	@JsonProperty("CardNo")
	private String cardNo ;		//卡号
	@JsonProperty("Mobile")
	private String mobile;		//手机号码
	@JsonProperty("CertNo")
	private String certNo;		//证件号码
	@JsonProperty("CertName")
	private String certName;	//持卡人姓名
	public String getCardNo() {
		return cardNo;
	}
	public String getCertName() {
		return certName;
	}
	public String getCertNo() {
		return certNo;
	}
	public String getMobile() {
		return mobile;
	}
	/**
	 * The getter name getpTDealerID yields the bean name pTDealerID, which equals the field name,
	 * so Jackson keeps one property under key PTDealerID instead of adding another.
	 */
	public String getpTDealerID() {
		return pTDealerID;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setCertName(String certName) {
		this.certName = certName;
	}
	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setpTDealerID(String pTDealerID) {
		this.pTDealerID = pTDealerID;
	}
}
