/*
 * Holds the widgets of one item_delect_card row, so DelectAdapter rebinds them without repeating
 * findViewById.
 */
package com.garvotia.wallet.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class DelectAdapter$ViewHolder {
	public TextView cardNoText;
	public TextView bankNameText;
	public TextView cardholderNameText;
	public ImageView bankImage;
	public TextView delete_action;
}
