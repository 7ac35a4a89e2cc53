/*
 * Forwards a tap on the action bar's back button to the password screen's goBack method, passing
 * the tapped view.
 */
package com.garvotia.password;

import android.view.View;

class GoBackClickListener implements View.OnClickListener {
	final PassWordManagementActivity activity;

	GoBackClickListener(PassWordManagementActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.goBack(view);
	}
}
