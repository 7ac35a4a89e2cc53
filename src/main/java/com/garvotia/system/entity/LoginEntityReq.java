/*
 * Holds the login payload, where the JSON key LoginID maps to userName, Pwd to passWord and Sid to
 * sessionID, so only the annotations tie Java names to wire names. A device key, phone model and
 * system version travel alongside.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 登录请求实体
 * 
 */
public class LoginEntityReq implements Serializable {
	/**
	 * The class declares no serialVersionUID, so Java serialization computes one from the class
	 * structure and any change to its fields alters it.
	 */
	@JsonProperty("LoginID")
	private String userName;
	@JsonProperty("Pwd")
	private String passWord;
	@JsonProperty("DeviceKey")
	private String deviceKey;
	@JsonProperty("Sid")
	private String sessionID;
	@JsonProperty("MobileModel")
	private String mobileModel;
	@JsonProperty("SystemVersion")
	private String systemVersion;

	public String getDeviceKey() {
		return deviceKey;
	}

	public String getMobileModel() {
		return mobileModel;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public String getUserName() {
		return userName;
	}

	public void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
