/*
 * Jackson target for a response that carries PTDeviceID, EncKey, EncKeyMac, MasterKey and
 * MasterKeyMac, with unknown keys ignored. HXPosUpdateMasterKeyThread later reads the master key
 * and its check value from it.
 */
package com.garvotia.pay.epos.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TmsRes
{
	@JsonProperty("PTDeviceID")
	public String deviceID;
	@JsonProperty("EncKey")
	public String encKey;
	@JsonProperty("EncKeyMac")
	public String encKeyMac;
	@JsonProperty("MasterKey")
	public String masterKey;
	/**
	 * The JSON key is MasterKeyMac, but the Java property is masterKeyCheckNo;
	 * HXPosUpdateMasterKeyThread appends it after the doubled master key.
	 */
	@JsonProperty("MasterKeyMac")
	public String masterKeyCheckNo;

	public String getDeviceID()
	{
		return this.deviceID;
	}

	public String getEncKey()
	{
		return this.encKey;
	}

	public String getEncKeyMac()
	{
		return this.encKeyMac;
	}

	public String getMasterKey()
	{
		return this.masterKey;
	}

	public String getMasterKeyCheckNo()
	{
		return this.masterKeyCheckNo;
	}

	public void setDeviceID(String paramString)
	{
		this.deviceID = paramString;
	}

	public void setEncKey(String paramString)
	{
		this.encKey = paramString;
	}

	public void setEncKeyMac(String paramString)
	{
		this.encKeyMac = paramString;
	}

	public void setMasterKey(String paramString)
	{
		this.masterKey = paramString;
	}

	public void setMasterKeyCheckNo(String paramString)
	{
		this.masterKeyCheckNo = paramString;
	}
}
