/*
 * Caches the widgets of one item_no_card_manage row, including the DelectImageView whose
 * visibility and position NoCardManageAdapter sets on every bind.
 */
package com.garvotia.wallet.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.personalcenter.function.commoncard.view.DelectImageView;

public class NoCardManageAdapter$ViewHolder {
	public TextView cardNoText;
	public TextView cardholderNameText;
	public ImageView bankImage;
	public DelectImageView delectImage;
	public TextView bankName;
	public TextView cardType;
	public TextView delete_action;
}
