/*
 * Request body for the poundage query, carrying the dealer ID and the trade amount.
 */
package com.garvotia.base.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class QueryDealerPoundageReq implements Serializable{
	
	@JsonProperty("PTDealerID")
	private String pTDealerID;
	/**
	 * The amount is kept as a string in whatever format the caller sets; nothing here validates
	 * it.
	 */
	@JsonProperty("TradeMoney")
	private String tradeMoney;
	public String getTradeMoney() {
		return tradeMoney;
	}
	public String getpTDealerID() {
		return pTDealerID;
	}
	public void setTradeMoney(String tradeMoney) {
		this.tradeMoney = tradeMoney;
	}
	public void setpTDealerID(String pTDealerID) {
		this.pTDealerID = pTDealerID;
	}
	
}
