/*
 * Holds a merchant's profile, settlement card details, rate strings and money amounts as read from
 * JSON by Jackson, with unknown keys ignored. Amounts are BigDecimal, while rates stay strings.
 * The getters for CurrAvailPrice, CurrBalPrice, EnterPrice, EquipPrice and InvestPrice turn a
 * missing value into zero. The frozen, loan and both poundage getters return whatever is stored,
 * null included. The remaining accessors pass fields through.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商户信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MerchantInformation implements Serializable {

	/**
	 * Static method returning 1L; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return 1L;
	}

	/**
	 * Amounts held as BigDecimal keep the exact decimal digits that Jackson parses from JSON.
	 */
	@JsonProperty(value = "BCAddPoundage")
	public BigDecimal bcAddPoundage;

	/**
	 * Kept as a string, unlike the BigDecimal amounts; no parsing happens in this class.
	 */
	@JsonProperty(value = "BCPTRate")
	public String bcPtRate;

	/** 提现卡号 */
	@JsonProperty(value = "SettlementAccount")
	public String cardNO;

	/** 提现卡号持卡人名称 */
	@JsonProperty(value = "SettlementName")
	public String cardholderName;

	/** 认证状态 */
	@JsonProperty(value = "CheckStatus")
	public String checkStatus;

	@JsonProperty(value = "CorpAddress")
	public String corpAddress;

	@JsonProperty(value = "CorpAddressCN")
	public String corpAddressCN;

	/** 公司名称 */
	@JsonProperty(value = "CorpName")
	public String corpName;

	@JsonProperty(value = "CurrAvailPrice")
	public BigDecimal currAvailPrice;

	@JsonProperty(value = "CurrBalPrice")
	public BigDecimal currBalPrice;

	@JsonProperty(value = "EnterPrice")
	public BigDecimal enterPrice;

	@JsonProperty(value = "EquipPrice")
	public BigDecimal equipPrice;

	/** 冻结金额 */
	@JsonProperty(value = "FrozenPrice")
	public BigDecimal frozenPrice;

	/** 身份证号码 */
	@JsonProperty(value = "IdentityCard")
	public String identityNo;

	@JsonProperty(value = "InvestPrice")
	public BigDecimal investPrice;

	/** 电话 */
	@JsonProperty(value = "LinkPhone")
	public String linkPhone;

	@JsonProperty(value = "LoanPrice")
	public BigDecimal loanPrice;

	@JsonProperty(value = "NCAddPoundage")
	public BigDecimal ncAddPoundage;

	@JsonProperty(value = "NCPTRate")
	public String ncPtRate;

	@JsonProperty(value = "Status")
	public String status;

	/**
	 * Array taken from the UserImgArr key; it stays null when the key is absent.
	 */
	@JsonProperty(value = "UserImgArr")
	public String[] userImgArr;

	@JsonProperty(value = "SettlementBank")
	public String withdrawalsCardBank;

	@JsonProperty(value = "SettlementBankNO")
	public String withdrawalsCardBankNO;

	/**
	 * Can return null; the poundage amounts have no zero default.
	 */
	public BigDecimal getBcAddPoundage() {
		return bcAddPoundage;
	}

	public String getBcPtRate() {
		return bcPtRate;
	}

	/**
	 * The getter name keeps the field name cardNO, which Jackson links to the SettlementAccount
	 * key. The same pairing holds for identityNo and both withdrawalsCardBank fields.
	 */
	public String getCardNO() {
		return cardNO;
	}

	public String getCardholderName() {
		return cardholderName;
	}

	public String getCheckStatus() {
		return checkStatus;
	}

	public String getCorpAddress() {
		return corpAddress;
	}

	public String getCorpAddressCN() {
		return corpAddressCN;
	}

	public String getCorpName() {
		return corpName;
	}

	/**
	 * Null becomes BigDecimal.ZERO. For example, JSON without CurrAvailPrice gives 0, so callers
	 * can add or compare without a null check, while the field itself stays null.
	 */
	public BigDecimal getCurrAvailPrice() {
		if (currAvailPrice == null) {
			return BigDecimal.ZERO;
		}
		return currAvailPrice;
	}

	/**
	 * Same null-to-zero rule as getCurrAvailPrice.
	 */
	public BigDecimal getCurrBalPrice() {
		if (currBalPrice == null) {
			return BigDecimal.ZERO;
		}
		return currBalPrice;
	}

	/**
	 * Same null-to-zero rule as getCurrAvailPrice.
	 */
	public BigDecimal getEnterPrice() {
		if (enterPrice == null) {
			return BigDecimal.ZERO;
		}
		return enterPrice;
	}

	/**
	 * Same null-to-zero rule as getCurrAvailPrice.
	 */
	public BigDecimal getEquipPrice() {
		if (equipPrice == null) {
			return BigDecimal.ZERO;
		}
		return equipPrice;
	}

	/**
	 * No zero default here: a missing FrozenPrice comes back as null.
	 */
	public BigDecimal getFrozenPrice() {
		return frozenPrice;
	}

	public String getIdentityNo() {
		return identityNo;
	}

	/**
	 * Same null-to-zero rule as getCurrAvailPrice.
	 */
	public BigDecimal getInvestPrice() {
		if (investPrice == null) {
			return BigDecimal.ZERO;
		}
		return investPrice;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	/**
	 * Returns null when LoanPrice was absent, unlike the zero-defaulting getters.
	 */
	public BigDecimal getLoanPrice() {
		return loanPrice;
	}

	/**
	 * Can return null, like getBcAddPoundage.
	 */
	public BigDecimal getNcAddPoundage() {
		return ncAddPoundage;
	}

	public String getNcPtRate() {
		return ncPtRate;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Returns the stored array itself, so changes made through it alter this object.
	 */
	public String[] getUserImgArr() {
		return userImgArr;
	}

	public String getWithdrawalsCardBank() {
		return withdrawalsCardBank;
	}

	public String getWithdrawalsCardBankNO() {
		return withdrawalsCardBankNO;
	}

	public void setBcAddPoundage(BigDecimal bcAddPoundage) {
		this.bcAddPoundage = bcAddPoundage;
	}

	public void setBcPtRate(String bcPtRate) {
		this.bcPtRate = bcPtRate;
	}

	public void setCardNO(String cardNO) {
		this.cardNO = cardNO;
	}

	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	public void setCorpAddress(String corpAddress) {
		this.corpAddress = corpAddress;
	}

	public void setCorpAddressCN(String corpAddressCN) {
		this.corpAddressCN = corpAddressCN;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	/**
	 * Setting null here still makes getCurrAvailPrice report zero.
	 */
	public void setCurrAvailPrice(BigDecimal currAvailPrice) {
		this.currAvailPrice = currAvailPrice;
	}

	public void setCurrBalPrice(BigDecimal currBalPrice) {
		this.currBalPrice = currBalPrice;
	}

	public void setEnterPrice(BigDecimal enterPrice) {
		this.enterPrice = enterPrice;
	}

	public void setEquipPrice(BigDecimal equipPrice) {
		this.equipPrice = equipPrice;
	}

	public void setFrozenPrice(BigDecimal frozenPrice) {
		this.frozenPrice = frozenPrice;
	}

	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}

	public void setInvestPrice(BigDecimal investPrice) {
		this.investPrice = investPrice;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public void setLoanPrice(BigDecimal loanPrice) {
		this.loanPrice = loanPrice;
	}

	public void setNcAddPoundage(BigDecimal ncAddPoundage) {
		this.ncAddPoundage = ncAddPoundage;
	}

	public void setNcPtRate(String ncPtRate) {
		this.ncPtRate = ncPtRate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserImgArr(String[] userImgArr) {
		this.userImgArr = userImgArr;
	}

	public void setWithdrawalsCardBank(String withdrawalsCardBank) {
		this.withdrawalsCardBank = withdrawalsCardBank;
	}

	public void setWithdrawalsCardBankNO(String withdrawalsCardBankNO) {
		this.withdrawalsCardBankNO = withdrawalsCardBankNO;
	}
}
