/*
 * Forwards every click, with its view, to the stored ForeignAccountActivity's goBack method; it
 * holds no other state.
 */
package com.garvotia.personalcenter.account;

import android.view.View;

class ForeignAccountBackClickListener implements View.OnClickListener {
	final ForeignAccountActivity activity;

	ForeignAccountBackClickListener(ForeignAccountActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View v) {
		this.activity.goBack(v);
	}
}
