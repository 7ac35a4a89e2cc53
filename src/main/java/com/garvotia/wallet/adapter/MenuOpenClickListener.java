/*
 * Click handler that calls smoothOpenMenu on the adapter's bankListView with the row position
 * fixed at construction.
 */
package com.garvotia.wallet.adapter;

import android.view.View;

class MenuOpenClickListener implements View.OnClickListener {

	private final int position;
	final NoCardManageAdapter adapter;

	MenuOpenClickListener(NoCardManageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.bankListView.smoothOpenMenu(this.position);
	}
}
