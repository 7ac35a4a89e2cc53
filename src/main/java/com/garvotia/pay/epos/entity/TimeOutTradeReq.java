/*
 * Holds a list of TradeReq items. The list starts as an empty ArrayList, so getTimeOutList returns
 * a usable list until a setter replaces it.
 */
package com.garvotia.pay.epos.entity;

import java.util.ArrayList;
import java.util.List;

public class TimeOutTradeReq
{
	public List<TradeReq> timeOutList;

	public TimeOutTradeReq()
	{
		this.timeOutList = new ArrayList<TradeReq>();
	}

	public List<TradeReq> getTimeOutList()
	{
		return this.timeOutList;
	}

	public void setTimeOutList(List<TradeReq> paramList)
	{
		this.timeOutList = paramList;
	}
}
