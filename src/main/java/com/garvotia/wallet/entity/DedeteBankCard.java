/*
 * Request parameters for deleting a bank card: card number, operation type and PTDealerID, each
 * under its Jackson JSON key, with plain accessors.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 删除银行卡参数
 */
public class DedeteBankCard implements Serializable {

	/**
	 * Static method returning 1L; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return 1L;
	}

	/** 卡号 */
	@JsonProperty(value = "CardNO")
	public String cardNo;

	/** 卡操作 */
	@JsonProperty(value = "CardOperateType")
	public String cardOperateType;

	@JsonProperty(value = "PTDealerID")
	public String ptDealerID;

	public String getCardNo() {
		return cardNo;
	}

	public String getCardOperateType() {
		return cardOperateType;
	}

	public String getPtDealerID() {
		return ptDealerID;
	}

	/**
	 * Setters store values unchecked, null included.
	 */
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardOperateType(String cardOperateType) {
		this.cardOperateType = cardOperateType;
	}

	public void setPtDealerID(String ptDealerID) {
		this.ptDealerID = ptDealerID;
	}
}
