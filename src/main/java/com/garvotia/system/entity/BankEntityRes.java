/*
 * Holds one bank-card lookup result decoded from JSON by Jackson, mapping the keys BankName,
 * BankTypeID, CardBin, CardLen, CardType and BankID onto string fields. Unknown keys in the
 * payload are skipped because of ignoreUnknown. Every value, including the card length, is kept as
 * a string, so callers must parse any number themselves.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BankEntityRes implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonProperty("BankName")
	private String bankName;
	@JsonProperty("BankTypeID")
	private String bankTypeID;
	@JsonProperty("CardBin")
	private String cardBin;
	@JsonProperty("CardLen")
	private String cardLen;
	@JsonProperty("CardType")
	private String cardType;
	@JsonProperty("BankID")
	private String bankID;
	/**
	 * Exposes the serialization version constant; changing serialVersionUID makes earlier
	 * serialized instances unreadable.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getBankID() {
		return bankID;
	}
	public String getBankname() {
		return bankName;
	}
	public String getBanktypeID() {
		return bankTypeID;
	}
	public String getCardbin() {
		return cardBin;
	}
	public String getCardlen() {
		return cardLen;
	}
	public String getCardtype() {
		return cardType;
	}
	public void setBankID(String bankID) {
		this.bankID = bankID;
	}
	public void setBankname(String bankname) {
		this.bankName = bankname;
	}
	public void setBanktypeID(String banktypeID) {
		this.bankTypeID = banktypeID;
	}
	public void setCardbin(String cardbin) {
		this.cardBin = cardbin;
	}
	public void setCardlen(String cardlen) {
		this.cardLen = cardlen;
	}
	public void setCardtype(String cardtype) {
		this.cardType = cardtype;
	}
}
