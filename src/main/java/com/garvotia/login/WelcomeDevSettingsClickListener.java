/*
 * Settings button of the welcome screen's warning dialog: it opens the system developer options
 * screen so the user can change the setting named in the message.
 */
package com.garvotia.login;

import android.content.Intent;
import android.view.View;

class WelcomeDevSettingsClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeDevSettingsClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(
				"android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
		activity. startActivity(intent);
	}

}
