/*
 * Packages an error report, with dealer ID, device model, OS version, app version and exception
 * text, as strings that Jackson writes under the keys PTDealerID, Model, OSVersion, AppVersion and
 * Exception.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SubmitExceptionReq implements Serializable {

	@JsonProperty("PTDealerID")
	private String  pTDealerID;
	
	@JsonProperty("Model")
	private String  model;
	
	@JsonProperty("OSVersion")
	private String  osVersion;
	
	@JsonProperty("AppVersion")
	private String  appVersion;
	
	@JsonProperty("Exception")
	private String  exception;

	public String getAppVersion() {
		return appVersion;
	}

	public String getException() {
		return exception;
	}

	public String getModel() {
		return model;
	}

	/**
	 * The accessors getoSVersion and getpTDealerID keep a lower-case letter right after get, so
	 * their names differ from the field names.
	 */
	public String getoSVersion() {
		return osVersion;
	}

	public String getpTDealerID() {
		return pTDealerID;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setoSVersion(String oSVersion) {
		this.osVersion = oSVersion;
	}

	public void setpTDealerID(String pTDealerID) {
		this.pTDealerID = pTDealerID;
	}
	
	
}
