/*
 * Response body for registration that Jackson fills from keys such as DealerName, DealerNo,
 * PinKey, SignDate, SignTime and TMSstatus into string fields. Because of ignoreUnknown, extra
 * keys in the reply are skipped instead of making the read fail.
 */
package com.garvotia.pay.epos.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterRes extends PosBaseResponse
{
	@JsonProperty("DealerName")
	private String dealerName;
	@JsonProperty("DealerNo")
	private String dealerNo;
	@JsonProperty("PinKey")
	private String pinKey;
	/**
	 * This private field has no annotation, so Jackson binds the value through the accessor pair
	 * below and uses the property name they spell, pinKeyCkeckNo.
	 */
	private String pinKeyCheckNo;
	@JsonProperty("SignDate")
	private String signDate;
	@JsonProperty("SignTime")
	private String signTime;
	@JsonProperty("TMSstatus")
	private String tmsStatus;

	public String getDealerName()
	{
		return this.dealerName;
	}

	public String getDealerNo()
	{
		return this.dealerNo;
	}

	public String getPinKey()
	{
		return this.pinKey;
	}

	/**
	 * Callers reach pinKeyCheckNo only through this accessor name, with its spelling as written.
	 */
	public String getPinKeyCkeckNo()
	{
		return this.pinKeyCheckNo;
	}

	public String getSignDate()
	{
		return this.signDate;
	}

	public String getSignTime()
	{
		return this.signTime;
	}

	public String getTmsStatus()
	{
		return this.tmsStatus;
	}

	public void setDealerName(String paramString)
	{
		this.dealerName = paramString;
	}

	public void setDealerNo(String paramString)
	{
		this.dealerNo = paramString;
	}

	public void setPinKey(String paramString)
	{
		this.pinKey = paramString;
	}

	public void setPinKeyCkeckNo(String paramString)
	{
		this.pinKeyCheckNo = paramString;
	}

	public void setSignDate(String paramString)
	{
		this.signDate = paramString;
	}

	public void setSignTime(String paramString)
	{
		this.signTime = paramString;
	}

	public void setTmsStatus(String paramString)
	{
		this.tmsStatus = paramString;
	}
}
