/*
 * Holds a payment query reply that Jackson reads from keys such as PayStatus, TrxId and ErrorMsg,
 * skipping any other keys; every field is a String with a plain getter and setter.
 */
package com.garvotia.pay.epos.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryRes implements Serializable{
	@JsonProperty("PayStatus")
	private String payStatus;		//支付状态
	@JsonProperty("TrxId")
	private String trxId ;		//交易流水号
	@JsonProperty("OrderNo")
	private String orderNo;		//订单号
	@JsonProperty("Pid")
	private String pid;			//商户号
	/**
	 * The amount stays text, unlike the BigDecimal in QueryDangerReq, so callers parse it
	 * themselves, and formatting such as trailing zeros is kept as received.
	 */
	@JsonProperty("TradeMoney")
	private String tradeMoney;	//交易金额
	/**
	 * Kept as the received text; no time format is parsed or checked here.
	 */
	@JsonProperty("CreateTime")
	private String createTime;	//交易时间
	@JsonProperty("BankOrderId")
	private String bankOrderId; //原银行交易的流水号
	/**
	 * The JSON key is Currency while the field and accessors use cur; Jackson pairs getCur and
	 * setCur with this field through the name cur.
	 */
	@JsonProperty("Currency")
	private String cur;			//生效币种
	@JsonProperty("ErrorMsg")
	private String errorMsg;	//错误信息
	
	
	public String getBankOrderId() {
		return bankOrderId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getCur() {
		return cur;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public String getPid() {
		return pid;
	}
	public String getTradeMoney() {
		return tradeMoney;
	}
	public String getTrxId() {
		return trxId;
	}
	public void setBankOrderId(String bankOrderId) {
		this.bankOrderId = bankOrderId;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setCur(String cur) {
		this.cur = cur;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setTradeMoney(String tradeMoney) {
		this.tradeMoney = tradeMoney;
	}
	public void setTrxId(String trxId) {
		this.trxId = trxId;
	}
}
