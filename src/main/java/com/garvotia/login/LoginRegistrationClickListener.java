/*
 * Forwards clicks on the login screen's registration entry to LoginActivity.registrationUserName,
 * passing the clicked view.
 */
package com.garvotia.login;

import android.view.View;

class LoginRegistrationClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginRegistrationClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View paramView) {
		activity.registrationUserName(paramView);
	}
}
