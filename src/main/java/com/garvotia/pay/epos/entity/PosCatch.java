/*
 * Holds per-device state such as serial number, device id, batch number and a sign-in flag, as
 * plain fields with getters and setters and no Jackson binding.
 */
package com.garvotia.pay.epos.entity;

public class PosCatch {

	private String serialNo;//返回给前台的serialNo
	private String snId;//SnId
	private String deviceId; //设备Id
	/**
	 * A primitive that defaults to false, so a fresh instance reads as not signed in until
	 * setSign(true) is called.
	 */
	private boolean sign;//是否签到成功
	private String batchNo;//批次号
	private String dealerID;//特店编号
	public String getBatchNo() {
		return batchNo;
	}
	public String getDealerID() {
		return dealerID;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getSerialNo() {
		return serialNo;
	}
	public String getSnId() {
		return snId;
	}
	public boolean isSign() {
		return sign;
	}
	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}
	public void setDealerID(String dealerID) {
		this.dealerID = dealerID;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	public void setSign(boolean sign) {
		this.sign = sign;
	}
	public void setSnId(String snId) {
		this.snId = snId;
	}
}
