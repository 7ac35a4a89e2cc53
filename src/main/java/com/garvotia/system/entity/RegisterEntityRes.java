/*
 * Reads a single PTDealerID string out of a JSON response and ignores every other key in it.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterEntityRes implements Serializable {
	@JsonProperty("PTDealerID")
	private String ptDealerID;

	public String getPtDealerID() {
		return ptDealerID;
	}

	public void setPtDealerID(String ptDealerID) {
		this.ptDealerID = ptDealerID;
	}

}
