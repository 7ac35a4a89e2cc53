/*
 * Holds the single text view of one PosListAdapter row, filled when the row is first inflated.
 */
package com.garvotia.wallet.adapter;

import android.widget.TextView;

public final class PosListAdapter$ViewHolder {
    final PosListAdapter adapter;

    public PosListAdapter$ViewHolder(PosListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    TextView text;
}
