/*
 * Forwards every click, with its view, to the stored DeviceDepositActivity's goBack method; it
 * holds no other state.
 */
package com.garvotia.personalcenter.account;

import android.view.View;

class DeviceDepositBackClickListener implements View.OnClickListener {
	final DeviceDepositActivity activity;

	DeviceDepositBackClickListener(DeviceDepositActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.goBack(v);
	}
}
