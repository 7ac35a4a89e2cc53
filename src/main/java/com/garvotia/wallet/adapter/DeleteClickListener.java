/*
 * Click handler fixed to one row position that passes that position to the DelectAdapter's delete
 * listener.
 */
package com.garvotia.wallet.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	private final int position;
	final DelectAdapter adapter;

	DeleteClickListener(DelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, and a click with none set does nothing.
		if (adapter.listener != null) {
			adapter.listener.onDelete(this.position);
		}
	}
}
