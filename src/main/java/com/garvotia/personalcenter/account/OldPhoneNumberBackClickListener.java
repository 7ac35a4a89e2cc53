/*
 * Forwards every click, with the clicked view, to the stored OldPhoneNumberActivity's goBack
 * method; it keeps no other state.
 */
package com.garvotia.personalcenter.account;

import android.view.View;

class OldPhoneNumberBackClickListener implements View.OnClickListener {
	final OldPhoneNumberActivity activity;

	OldPhoneNumberBackClickListener(OldPhoneNumberActivity oldPhoneNumberActivity) {
		this.activity = oldPhoneNumberActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.goBack(v);
	}
}
