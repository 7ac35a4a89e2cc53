/*
 * Single-field request whose snid value Jackson writes under the key Req.
 */
package com.garvotia.pay.epos.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TmsReq
{
	@JsonProperty("Req")
	public String snid;

	public String getSnid()
	{
		return this.snid;
	}

	public void setSnid(String paramString)
	{
		this.snid = paramString;
	}
}
