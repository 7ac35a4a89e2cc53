/*
 * Plain holder for one row's title text and icon views, tied at construction to its
 * BankListAdapter.
 */
package com.garvotia.wallet.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BankListViewHolder {
    final BankListAdapter adapter;

    BankListViewHolder(BankListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    TextView titleView;
    ImageView iconView;
}
