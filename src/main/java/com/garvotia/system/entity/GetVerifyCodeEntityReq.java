/*
 * Collects the fields of a verification-code request, FailureMinutes, TopAgentID, Mobile, Msg and
 * PTDealerID, as Jackson-mapped strings. Without ignoreUnknown, reading extra keys fails under
 * Jackson's defaults.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GetVerifyCodeEntityReq implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a string, so a value of 5 travels as the JSON string "5" rather than as a number.
	 */
	@JsonProperty("FailureMinutes")
	private String failureMinutes;
	@JsonProperty("TopAgentID")
	private String topAgentID;
	@JsonProperty("Mobile")
	private String mobile;
	@JsonProperty("Msg")
	private String msg;
	@JsonProperty("PTDealerID")
	private String ptDealerID;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getFailureMinutes() {
		return failureMinutes;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMsg() {
		return msg;
	}

	public String getPtDealerID() {
		return ptDealerID;
	}

	public String getTopAgentID() {
		return topAgentID;
	}

	public void setFailureMinutes(String failureMinutes) {
		this.failureMinutes = failureMinutes;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPtDealerID(String ptDealerID) {
		this.ptDealerID = ptDealerID;
	}

	public void setTopAgentID(String topAgentID) {
		this.topAgentID = topAgentID;
	}

}
