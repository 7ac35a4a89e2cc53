/*
 * Forwards every click, with the clicked view, to the stored NewPhoneNumberActivity's goBack
 * method; it keeps no other state.
 */
package com.garvotia.personalcenter.account;

import android.view.View;

class NewPhoneNumberBackClickListener implements View.OnClickListener {
	final NewPhoneNumberActivity activity;

	NewPhoneNumberBackClickListener(NewPhoneNumberActivity newPhoneNumberActivity) {
		this.activity = newPhoneNumberActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.goBack(v);
	}
}
