/*
 * Logo tap on the welcome screen: it disables further taps, then requests update info again.
 * onWelcomeFailure makes the logo clickable again if the request fails.
 */
package com.garvotia.login;

import android.view.View;

class WelcomeRetryClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeRetryClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.logoView.setClickable(false);
		activity.welcomeInfoUtil.getUpdataInfo();
	}

}
