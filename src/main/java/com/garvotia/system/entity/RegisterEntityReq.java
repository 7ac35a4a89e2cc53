/*
 * Carries a sign-up form as Jackson-mapped strings: contact phone and name, login and payment
 * passwords, a recommended code and an identity card value. Both passwords are plain string
 * fields, and this class does no processing on them.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RegisterEntityReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Accessor names here follow the field names exactly, unlike lower-cased variants such as
	 * getLinkphone in DealerIsExistEntityReq.
	 */
	@JsonProperty("LinkPhone")
	private String linkPhone;
	@JsonProperty("PayPwd")
	private String payPwd;
	@JsonProperty("LinkMan")
	private String linkMan;
	/**
	 * An unset field stays null, and Jackson writes it as JSON null under its default settings.
	 */
	@JsonProperty("RecommendedCode")
	private String recommendedCode;
	@JsonProperty("LoginPwd")
	private String loginPwd;
	@JsonProperty("UserIdentityCard")
	private String userIdentityCard;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public String getRecommendedCode() {
		return recommendedCode;
	}

	public String getUserIdentityCard() {
		return userIdentityCard;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	public void setRecommendedCode(String recommendedCode) {
		this.recommendedCode = recommendedCode;
	}

	public void setUserIdentityCard(String userIdentityCard) {
		this.userIdentityCard = userIdentityCard;
	}
}
