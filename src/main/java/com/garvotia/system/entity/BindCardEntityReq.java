/*
 * Carries a bank-card binding request as a Jackson-annotated bean: settlement account, bank, bank
 * number and holder name, a contact phone, a company address, a dealer ID and several image
 * fields. Each field's JSON key comes from its @JsonProperty name, so Java names can differ from
 * wire names. The class has no ignoreUnknown setting, so reading it from a payload with extra keys
 * fails under Jackson's default configuration.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * @ClassName: 绑定银行卡实体
 */
public class BindCardEntityReq implements Serializable{
	private static final long serialVersionUID = 1L;
	@JsonProperty("SettlementAccountFrontImg")
	private String settlementAccountFrontImg;
	@JsonProperty("HoldingBankCardAndIDImg")
	private String holdingBankCardAndIDImg;
	@JsonProperty("LinkPhone")
	private String linkPhone;
	@JsonProperty("SettlementAccount")
	private String settlementAccount;
	@JsonProperty("CorpAddress")
	private String corpAddress;
	/**
	 * The only array field; it is written as a JSON array of strings, and its getter and setter
	 * hand over the same array reference.
	 */
	@JsonProperty("UserImgArr")
	private String[] userImgArr;
	@JsonProperty("SettlementBank")
	private String settlementBank;
	/**
	 * The wire key ends in upper-case NO while the field ends in No; Jackson matches the key
	 * exactly as written in the annotation.
	 */
	@JsonProperty("SettlementBankNO")
	private String settlementBankNo;
	@JsonProperty("UserIdentityCardFrontImg")
	private String userIdentityCardFrontImg;
	@JsonProperty("UserIdentityCardReverseImg")
	private String userIdentityCardReverseImg;
	/**
	 * Uses the same PTDealerID key as RegisterEntityRes and several other request classes in this
	 * package.
	 */
	@JsonProperty("PTDealerID")
	private String ptDealerID;
	@JsonProperty("SettlementName")
	private String settlementName;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getCorpaddress() {
		return corpAddress;
	}
	public String getHoldingBankCardAndIDImg() {
		return holdingBankCardAndIDImg;
	}
	public String getLinkphone() {
		return linkPhone;
	}
	public String getPtDealerID() {
		return ptDealerID;
	}
	public String getSettlementAccountFrontImg() {
		return settlementAccountFrontImg;
	}
	public String getSettlementName() {
		return settlementName;
	}
	public String getSettlementaccount() {
		return settlementAccount;
	}
	public String getSettlementbank() {
		return settlementBank;
	}
	public String getSettlementbankno() {
		return settlementBankNo;
	}
	public String getUserIdentityCardFrontImg() {
		return userIdentityCardFrontImg;
	}
	public String getUserIdentityCardReverseImg() {
		return userIdentityCardReverseImg;
	}
	public String[] getUserimgarr() {
		return userImgArr;
	}
	public void setCorpaddress(String corpaddress) {
		this.corpAddress = corpaddress;
	}
	public void setHoldingBankCardAndIDImg(String holdingBankCardAndIDImg) {
		this.holdingBankCardAndIDImg = holdingBankCardAndIDImg;
	}
	public void setLinkphone(String linkphone) {
		this.linkPhone = linkphone;
	}
	public void setPtDealerID(String ptDealerID) {
		this.ptDealerID = ptDealerID;
	}
	public void setSettlementAccountFrontImg(String settlementAccountFrontImg) {
		this.settlementAccountFrontImg = settlementAccountFrontImg;
	}
	public void setSettlementName(String settlementName) {
		this.settlementName = settlementName;
	}
	public void setSettlementaccount(String settlementaccount) {
		this.settlementAccount = settlementaccount;
	}
	public void setSettlementbank(String settlementbank) {
		this.settlementBank = settlementbank;
	}
	public void setSettlementbankno(String settlementbankno) {
		this.settlementBankNo = settlementbankno;
	}
	public void setUserIdentityCardFrontImg(String userIdentityCardFrontImg) {
		this.userIdentityCardFrontImg = userIdentityCardFrontImg;
	}
	public void setUserIdentityCardReverseImg(String userIdentityCardReverseImg) {
		this.userIdentityCardReverseImg = userIdentityCardReverseImg;
	}
	public void setUserimgarr(String[] userimgarr) {
		this.userImgArr = userimgarr;
	}

}
