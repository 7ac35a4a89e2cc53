/*
 * Holds the common request header fields, which Jackson binds to keys SeqNO, MsgType and DeviceID.
 */
package com.garvotia.pay.epos.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PosBaseRequest implements Serializable{

	/**
	 * The key is SeqNO with a capital O, whereas PosBaseResponse uses SeqNo, so under
	 * case-sensitive matching the two keys are not interchangeable.
	 */
	@JsonProperty("SeqNO")
	private String seqNo;//交易流水号
	@JsonProperty("MsgType")
	private String msgType;//代码 01 POS机签到；02银联卡交易； 03二维码交易刷卡标记；04二维码信息结果
	@JsonProperty("DeviceID")
	private String deviceID;//手机棒编号

	public static long getSerialversionuid() {
		return 1L;
	}
	public String getDeviceID() {
		return deviceID;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getSeqNo() {
		return seqNo;
	}
	
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}
}
