/*
 * Maps the risk-check reply key DangerStatus to an int and ignores other keys; a missing key
 * leaves 0, which by the field's rule means no risk found.
 */
package com.garvotia.pay.epos.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryDangerRes implements Serializable{
	@JsonProperty("DangerStatus")
	private int dangerStatus; //风险控制码 DangerStatus 1，发现风险，否则没有 
	
	public int getDangerStatus() {
		return dangerStatus;
	}
	public void setDangerStatus(int dangerStatus) {
		this.dangerStatus = dangerStatus;
	}
}
