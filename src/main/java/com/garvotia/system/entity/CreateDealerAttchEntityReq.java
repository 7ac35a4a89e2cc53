/*
 * Describes one dealer attachment record, with its state, type and URL plus a PTDealerID, for
 * Jackson to map to and from JSON. Unknown keys are ignored on reading.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateDealerAttchEntityReq implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * State and type are free strings; no allowed values are checked in this class.
	 */
	@JsonProperty("AttchState")
	private String attchState;
	@JsonProperty("AttchType")
	private String attchType;
	@JsonProperty("AttchUrl")
	private String attchUrl;
	@JsonProperty("PTDealerID")
	private String ptDealerID;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getAttchState() {
		return attchState;
	}
	public String getAttchType() {
		return attchType;
	}
	public String getAttchUrl() {
		return attchUrl;
	}
	public String getPtDealerID() {
		return ptDealerID;
	}
	public void setAttchState(String attchState) {
		this.attchState = attchState;
	}
	public void setAttchType(String attchType) {
		this.attchType = attchType;
	}
	public void setAttchUrl(String attchUrl) {
		this.attchUrl = attchUrl;
	}
	public void setPtDealerID(String ptDealerID) {
		this.ptDealerID = ptDealerID;
	}
}
