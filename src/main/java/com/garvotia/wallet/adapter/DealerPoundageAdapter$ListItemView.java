/*
 * Row holder for DealerPoundageAdapter, caching the name TextView and a reference to its adapter.
 */
package com.garvotia.wallet.adapter;

import android.widget.TextView;

public final class DealerPoundageAdapter$ListItemView{
	final DealerPoundageAdapter adapter;
	TextView nameText;
	public DealerPoundageAdapter$ListItemView(
			DealerPoundageAdapter dealerPoundageAdapter) {
		adapter=dealerPoundageAdapter;
	}


}
