/*
 * Trade result that adds string fields such as authNo, cardno, orderNo and tradeDate, plus the
 * amount as a BigDecimal, to the PosBaseResponse fields. None of the fields is annotated, so
 * Jackson uses the property names derived from the accessors.
 */
package com.garvotia.pay.epos.entity;

import java.math.BigDecimal;

public class TradeRes extends PosBaseResponse
{
	public String authNo;
	public String cardno;
	/**
	 * Only orderNo is private, so outside code reaches it through getOrderNo and setOrderNo. The
	 * other fields can also be read and written directly.
	 */
	private String orderNo;
	public String signPath;
	public String systemNO;
	public String tradeDate;
	/**
	 * Kept as a BigDecimal, the same type as TradeReq.tradeMoney.
	 */
	public BigDecimal tradeMoney;
	public String tradeTime;

	public String getAuthNo()
	{
		return this.authNo;
	}

	public String getCardno()
	{
		return this.cardno;
	}

	public String getOrderNo()
	{
		return this.orderNo;
	}

	public String getSignPath()
	{
		return this.signPath;
	}

	public String getSystemNO()
	{
		return this.systemNO;
	}

	public String getTradeDate()
	{
		return this.tradeDate;
	}

	public BigDecimal getTradeMoney()
	{
		return this.tradeMoney;
	}

	public String getTradeTime()
	{
		return this.tradeTime;
	}

	public void setAuthNo(String paramString)
	{
		this.authNo = paramString;
	}

	public void setCardno(String paramString)
	{
		this.cardno = paramString;
	}

	public void setOrderNo(String paramString)
	{
		this.orderNo = paramString;
	}

	public void setSignPath(String paramString)
	{
		this.signPath = paramString;
	}

	public void setSystemNO(String paramString)
	{
		this.systemNO = paramString;
	}

	public void setTradeDate(String paramString)
	{
		this.tradeDate = paramString;
	}

	public void setTradeMoney(BigDecimal paramBigDecimal)
	{
		this.tradeMoney = paramBigDecimal;
	}

	public void setTradeTime(String paramString)
	{
		this.tradeTime = paramString;
	}
}
