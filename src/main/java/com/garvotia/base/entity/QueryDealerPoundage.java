/*
 * One poundage option from the server: an ID and a name, mapped from PoundageID and PoundageName.
 */
package com.garvotia.base.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class QueryDealerPoundage implements Serializable {
	
	/**
	 * PoundageItemClickListener copies this ID into the trade request when the option is picked.
	 */
	@JsonProperty("PoundageID")
	private String poundageID;
	@JsonProperty("PoundageName")
	private String poundageName;
	
	public String getPoundageID() {
		return poundageID;
	}
	public String getPoundageName() {
		return poundageName;
	}
	public void setPoundageID(String poundageID) {
		this.poundageID = poundageID;
	}
	public void setPoundageName(String poundageName) {
		this.poundageName = poundageName;
	}
	
	
}
