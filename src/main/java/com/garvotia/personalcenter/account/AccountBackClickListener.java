/*
 * Forwards every click, with the clicked view, to the stored AccountActivity's goBack method.
 */
package com.garvotia.personalcenter.account;

import android.view.View;

class AccountBackClickListener implements View.OnClickListener {
	final AccountActivity activity;

	AccountBackClickListener(AccountActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View v) {
		this.activity.goBack(v);
	}
}
