/*
 * Forwards every click, with the clicked view, to the stored OldPhoneCodeActivity's goBack method;
 * it keeps no other state.
 */
package com.garvotia.personalcenter.account;

import android.view.View;

class OldPhoneCodeBackClickListener implements View.OnClickListener {
	final OldPhoneCodeActivity activity;

	OldPhoneCodeBackClickListener(OldPhoneCodeActivity oldPhoneCodeActivity) {
		this.activity = oldPhoneCodeActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.goBack(v);
	}
}
