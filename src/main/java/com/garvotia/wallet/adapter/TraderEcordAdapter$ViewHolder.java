/*
 * Caches the four text views of one trade record row, filled once when TraderEcordAdapter inflates
 * it.
 */
package com.garvotia.wallet.adapter;

import android.widget.TextView;

public final class TraderEcordAdapter$ViewHolder {
	final TraderEcordAdapter adapter;
	TextView priceView,orderNoView,timeView,typeView;


	public TraderEcordAdapter$ViewHolder(TraderEcordAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
