package com.garvotia.tools.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AppResponseF {
	@JsonProperty("Status")
	private String status;
	@JsonProperty("ErrorInfo")
	private String errorInfo;
	@JsonProperty("Code")
	private String code;
	@JsonProperty("ErrorMsg")
	private String errorMsg;
	@JsonProperty("m_sMessage")
	private String message;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
