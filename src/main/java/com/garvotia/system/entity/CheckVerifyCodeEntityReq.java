/*
 * Holds the three values of a verification-code check, Sid, Code and Mobile, as strings that
 * Jackson writes under exactly those keys.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CheckVerifyCodeEntityReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Sid is the same key that LoginEntityReq uses for its sessionID field.
	 */
	@JsonProperty("Sid")
	private String sid;
	@JsonProperty("Code")
	private String code;
	@JsonProperty("Mobile")
	private String mobile;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCode() {
		return code;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSid() {
		return sid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

}
