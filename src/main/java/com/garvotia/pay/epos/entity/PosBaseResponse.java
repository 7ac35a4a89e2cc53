/*
 * Holds the common response header that Jackson reads from and writes to JSON under keys such as
 * BatchNO, SeqNo and TradeSatus, skipping any other keys present in the input.
 */
package com.garvotia.pay.epos.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PosBaseResponse implements Serializable{

	@JsonProperty("BatchNO")
	private String batchNo;//批次号
	@JsonProperty("MsgType")
	private String msgType;//代码 01 POS机签到；02银联卡交易；03二维码交易刷卡标记； 04二维码信息结果

	@JsonProperty("SeqNo")
	private String seqNo;//交易流水号
	/**
	 * The key is spelled TradeSatus, as are the accessors. Input using TradeStatus matches nothing
	 * and is dropped, which leaves this field null.
	 */
	@JsonProperty("TradeSatus")
	private String tradeStatus;//交易状态 00 正常处理 01需要重新签到 03交易中止的错误代码
	@JsonProperty("TradeMessage")
	private String tradeMessage;//交易信息 成功或其他相关错误信息提示
	@JsonProperty("DeviceID")
	private String deviceID;//手机棒编号
	
	public String getBatchNo() {
		return batchNo;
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
	public String getTradeMessage() {
		return tradeMessage;
	}
	/**
	 * Returns the code as text, for example 00 or 01, or null when the key was absent; compare
	 * with equals so that leading zeros count.
	 */
	public String getTradeSatus() {
		return tradeStatus;
	}
	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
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
	public void setTradeMessage(String tradeMessage) {
		this.tradeMessage = tradeMessage;
	}
	public void setTradeSatus(String tradeSatus) {
		this.tradeStatus = tradeSatus;
	}
	
}
