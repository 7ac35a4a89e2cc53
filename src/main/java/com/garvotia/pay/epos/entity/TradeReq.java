/*
 * Trade request that adds many public string fields, a PmSwipResult and the trade amount as a
 * BigDecimal to the PosBaseRequest fields. Identity comes only from the batch number, the sequence
 * number and the device ID, where the last two come from base-class getters and all three are
 * joined as text. equals and hashCode build the same joined key, so hash-based collections and
 * equality agree.
 */
package com.garvotia.pay.epos.entity;

import java.math.BigDecimal;

public class TradeReq extends PosBaseRequest
{
	public String batchNo;
	public String customInfo;
	public String dealerID;
	public String ksn;
	public String locationb45;
	public String pinData;
	public PmSwipResult pmSwipResult;
	public String posType;
	public String poundageID;
	public String signPath;
	public String signServerPath;
	public String status;
	/**
	 * The amount is kept as a BigDecimal, so no binary floating-point rounding enters the value
	 * held here.
	 */
	public BigDecimal tradeMoney;
	public String tradeOnlyMark;
	public String title;
	/**
	 * title and targetCls have no accessors in this class, so code sets and reads them only
	 * through the public fields.
	 */
	public Class<?> targetCls;

	/**
	 * Casts the argument to TradeReq, builds batchNo + seqNo + deviceID for both objects and
	 * compares the two strings. Null parts become the text null: batchNo null, seqNo 000123 and
	 * deviceID A1 give null000123A1, so two requests missing the same fields still compare equal.
	 */
	public boolean equals(Object paramObject)
	{
		TradeReq localTradeReq = (TradeReq)paramObject;
		StringBuilder localStringBuilder1 = new StringBuilder(String.valueOf(localTradeReq.getBatchNo()));
		String str1 = localTradeReq.getSeqNo();
		String str2 = localStringBuilder1.append(str1).append(localTradeReq.getDeviceID()).toString();
		StringBuilder localStringBuilder2 = new StringBuilder(String.valueOf(this.batchNo));
		String str3 = getSeqNo();
		String str4 = localStringBuilder2.append(str3).append(getDeviceID()).toString();
		return str2.equals(str4);
	}

	@Override
	public int hashCode() {
		return (String.valueOf(this.batchNo) + getSeqNo() + getDeviceID()).hashCode();
	}

	public String getBatchNo()
	{
		return this.batchNo;
	}

	public String getCustomInfo()
	{
		return this.customInfo;
	}

	public String getDealerID()
	{
		return this.dealerID;
	}

	public String getKsn()
	{
		return this.ksn;
	}

	public String getLocationb45()
	{
		return this.locationb45;
	}

	public String getPinData()
	{
		return this.pinData;
	}

	public PmSwipResult getPmSwipResult()
	{
		return this.pmSwipResult;
	}

	public String getPosType()
	{
		return this.posType;
	}

	public String getPoundageID()
	{
		return this.poundageID;
	}

	public String getSignPath()
	{
		return this.signPath;
	}

	public String getSignServerPath()
	{
		return this.signServerPath;
	}

	public String getStatus()
	{
		return this.status;
	}

	public BigDecimal getTradeMoney()
	{
		return this.tradeMoney;
	}

	public String getTradeOnlyMark()
	{
		return this.tradeOnlyMark;
	}

	public void setBatchNo(String paramString)
	{
		this.batchNo = paramString;
	}

	public void setCustomInfo(String paramString)
	{
		this.customInfo = paramString;
	}

	public void setDealerID(String paramString)
	{
		this.dealerID = paramString;
	}

	public void setKsn(String paramString)
	{
		this.ksn = paramString;
	}

	public void setLocationb45(String paramString)
	{
		this.locationb45 = paramString;
	}

	public void setPinData(String paramString)
	{
		this.pinData = paramString;
	}

	public void setPmSwipResult(PmSwipResult paramPmSwipResult)
	{
		this.pmSwipResult = paramPmSwipResult;
	}

	public void setPosType(String paramString)
	{
		this.posType = paramString;
	}

	public void setPoundageID(String paramString)
	{
		this.poundageID = paramString;
	}

	public void setSignPath(String paramString)
	{
		this.signPath = paramString;
	}

	public void setSignServerPath(String paramString)
	{
		this.signServerPath = paramString;
	}

	public void setStatus(String paramString)
	{
		this.status = paramString;
	}

	public void setTradeMoney(BigDecimal paramBigDecimal)
	{
		this.tradeMoney = paramBigDecimal;
	}

	public void setTradeOnlyMark(String paramString)
	{
		this.tradeOnlyMark = paramString;
	}
}
