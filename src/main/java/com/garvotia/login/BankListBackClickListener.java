/*
 * Forwards back-button clicks on the bank list screen to BankListActivity.goBack, passing the
 * clicked view along.
 */
package com.garvotia.login;

import android.view.View;

class BankListBackClickListener implements View.OnClickListener {
	final BankListActivity activity;

	BankListBackClickListener(BankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}

}
