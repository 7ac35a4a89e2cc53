/*
 * Carries the result of one card read as plain fields with getters and setters and no logic,
 * nesting an ICCardResult object for IC-card data.
 */
package com.garvotia.pay.epos.entity;

import java.io.Serializable;

/**
 * Java serialization also writes icCardResult, so when that field is non-null its type must be
 * Serializable, or writeObject throws NotSerializableException.
 */
public class PmSwipResult implements Serializable{

	private String trk2Str;//二磁加密数据
	private String trk3Str;//三磁加密数据
	private String cardNo;//卡号
	/**
	 * Kept as raw yymm text, for example 2512 for year 25, month 12; nothing here parses or
	 * validates it.
	 */
	private String cardExpirationDate;//卡有效期 yymm
	private String cardSequenceNumber;//卡序列号
	private String pinRandomNumber;//pin输入加密随机因子
	private String encRandomNumber;//除pin外其它需要加密的加密随机因子
	private String icData55;//ic卡数据域
	/**
	 * Codes 1, 2 and 4 are held as text, so compare them with equals; a value outside them is
	 * stored without a check.
	 */
	private String swipType;//刷卡类型 1:快捷卡，2：标准卡，4：ic卡
	/**
	 * Stays null unless set; no default object is created.
	 */
	private ICCardResult icCardResult;//ic的交互数据

	public String getCardExpirationDate() {
		return cardExpirationDate;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardSequenceNumber() {
		return cardSequenceNumber;
	}

	public String getEncRandomNumber() {
		return encRandomNumber;
	}

	public ICCardResult getIcCardResult() {
		return icCardResult;
	}

	public String getIcData55() {
		return icData55;
	}

	public String getPinRandomNumber() {
		return pinRandomNumber;
	}

	public String getSwipType() {
		return swipType;
	}

	public String getTrk2Str() {
		return trk2Str;
	}

	public String getTrk3Str() {
		return trk3Str;
	}

	public void setCardExpirationDate(String cardExpirationDate) {
		this.cardExpirationDate = cardExpirationDate;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardSequenceNumber(String cardSequenceNumber) {
		this.cardSequenceNumber = cardSequenceNumber;
	}

	public void setEncRandomNumber(String encRandomNumber) {
		this.encRandomNumber = encRandomNumber;
	}

	public void setIcCardResult(ICCardResult icCardResult) {
		this.icCardResult = icCardResult;
	}

	public void setIcData55(String icData55) {
		this.icData55 = icData55;
	}

	public void setPinRandomNumber(String pinRandomNumber) {
		this.pinRandomNumber = pinRandomNumber;
	}

	public void setSwipType(String swipType) {
		this.swipType = swipType;
	}

	public void setTrk2Str(String trk2Str) {
		this.trk2Str = trk2Str;
	}

	public void setTrk3Str(String trk3Str) {
		this.trk3Str = trk3Str;
	}
	
}
