/*
 * Carries risk-check request fields bound by Jackson to keys such as PTDealerID, TradeMoney and
 * ICStatus, mixing text, a BigDecimal amount and an int status.
 */
package com.garvotia.pay.epos.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

public class QueryDangerReq implements Serializable{

	@JsonProperty("PTDealerID")
	private String ptDealerID;  //商户编号
	@JsonProperty("CardNo")
	private String cardNo;
	@JsonProperty("PTDeviceID")
	private String ptDeviceID;  //手机端（可以手机号，设备号（首先大写））
	/**
	 * BigDecimal keeps the amount exact, so 10.10 stays 10.10 with its scale instead of becoming a
	 * binary fraction as with double; Jackson writes it as a JSON number.
	 */
	@JsonProperty("TradeMoney")
	private BigDecimal tradeMoney; //交易金额
	@JsonProperty("Longitude")
	private String longitude;  //经度
	@JsonProperty("Latitude")
	private String latitude;  //纬度
	
	/**
	 * A primitive int starts at 0 and is always written out, so an unset status cannot be told
	 * apart from an explicit 0. Under Jackson's defaults, a missing key also leaves it 0.
	 */
	@JsonProperty("ICStatus")
	private int icStatus;  //IC卡状态
	
	public String getCardNo() {
		return cardNo;
	}
	public int getIcStatus() {
		return icStatus;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getPtDealerID() {
		return ptDealerID;
	}
	public String getPtDeviceID() {
		return ptDeviceID;
	}
	public BigDecimal getTradeMoney() {
		return tradeMoney;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setIcStatus(int icStatus) {
		this.icStatus = icStatus;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setPtDealerID(String ptDealerID) {
		this.ptDealerID = ptDealerID;
	}
	public void setPtDeviceID(String ptDeviceID) {
		this.ptDeviceID = ptDeviceID;
	}
	public void setTradeMoney(BigDecimal tradeMoney) {
		this.tradeMoney = tradeMoney;
	} 
}
