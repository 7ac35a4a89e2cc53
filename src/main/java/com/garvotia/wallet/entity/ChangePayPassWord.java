/*
 * Carries a merchant ID, a platform ID, and the old and new payment passwords under Jackson JSON
 * keys, with plain accessors. It has no ignoreUnknown setting, unlike BankCard.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 修改支付密码
 */
public class ChangePayPassWord implements Serializable{

    /**商户号*/
    @JsonProperty(value = "ComID")
    public String comId;

	/**平台ID*/
	@JsonProperty(value = "PlatformID")
	public String platformID = "pmpt";

    /**新支付密码*/
    @JsonProperty(value = "NewPayPwd")
    public String newPayPassword;

    /**原支付密码*/
    @JsonProperty(value = "OldPayPwd")
    public String oldPayPassword;

	public String getComId() {
		return comId;
	}

	public String getNewPayPassword() {
		return newPayPassword;
	}

	public String getOldPayPassword() {
		return oldPayPassword;
	}

	public String getPlatformID() {
		return platformID;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public void setNewPayPassword(String newPayPassword) {
		this.newPayPassword = newPayPassword;
	}

	public void setOldPayPassword(String oldPayPassword) {
		this.oldPayPassword = oldPayPassword;
	}

	/**
	 * Replaces the fixed literal the field starts with; passing null leaves the field null.
	 */
	public void setPlatformID(String platformID) {
		this.platformID = platformID;
	}
}
