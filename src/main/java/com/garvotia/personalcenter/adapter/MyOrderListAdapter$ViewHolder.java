/*
 * Caches the five TextViews of one order child row (money, time, trace number, business type and
 * poundage) with its adapter.
 */
package com.garvotia.personalcenter.adapter;

import android.widget.TextView;

public final class MyOrderListAdapter$ViewHolder
{
    TextView tradeMoneyText;
    TextView tradeTimeText;
    TextView traceNoText;
    TextView businessTypeText;
    TextView poundageText;
    final MyOrderListAdapter adapter;

	public MyOrderListAdapter$ViewHolder(MyOrderListAdapter adapter)
	{
		this.adapter = adapter;
    }

}
