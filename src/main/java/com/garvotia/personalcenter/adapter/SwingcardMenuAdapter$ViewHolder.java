/*
 * Caches the TextViews of one SwingcardMenuAdapter child row (money, time, trace number and
 * poundage) with the adapter that built it.
 */
package com.garvotia.personalcenter.adapter;

import android.widget.TextView;

public final class SwingcardMenuAdapter$ViewHolder
{
    TextView tradeMoneyText;
    TextView tradeTimeText;
    TextView traceNoText;
    TextView poundageText;
    final SwingcardMenuAdapter adapter;

	public SwingcardMenuAdapter$ViewHolder(SwingcardMenuAdapter adapter)
	{
		this.adapter = adapter;
    }

}
