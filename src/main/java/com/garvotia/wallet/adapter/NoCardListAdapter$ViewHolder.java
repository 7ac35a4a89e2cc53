/*
 * Caches the three text views of one item_no_card_list row.
 */
package com.garvotia.wallet.adapter;

import android.widget.TextView;

public class NoCardListAdapter$ViewHolder {
	public TextView cardNoText;
	public TextView bankNameText;
	public TextView cardholderNameText;
}
