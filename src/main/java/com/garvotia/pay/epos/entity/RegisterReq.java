/*
 * Request body for registration that adds a dealer ID and a status string to the PosBaseRequest
 * fields; Jackson writes the status under the key TSMstatus.
 */
package com.garvotia.pay.epos.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RegisterReq extends PosBaseRequest
{
	private String dealerID;
	@JsonProperty("TSMstatus")
	private String tmsStatus;
	private static final long serialVersionUID = 1L;

	/**
	 * Static accessor that returns the serialization constant declared above.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public String getDealerID()
	{
		return this.dealerID;
	}

	public String getTmsStatus()
	{
		return this.tmsStatus;
	}

	public void setDealerID(String paramString)
	{
		this.dealerID = paramString;
	}

	public void setTmsStatus(String paramString)
	{
		this.tmsStatus = paramString;
	}
}
