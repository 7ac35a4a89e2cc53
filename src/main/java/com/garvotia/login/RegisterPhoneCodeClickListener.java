/*
 * Send-code button for registration. It requires at least 11 characters in the phone field, then
 * hides the error, starts the button countdown and requests the code.
 */
package com.garvotia.login;

import android.view.View;

class RegisterPhoneCodeClickListener implements View.OnClickListener {

	final RegisterActivity activity;

	RegisterPhoneCodeClickListener(RegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Only the length is checked. For example, a 10-character entry shows the error and no
		// request is sent.
		if (activity.phoneEdit.getText().toString().length() < 11) {
			activity.errorView.setVisibility(View.VISIBLE);
			activity.errorView.setText("请提供注册手机号");
			return;
		}

		activity.errorView.setVisibility(View.INVISIBLE);
		activity.timerButton.startCountDown();
		activity.getcode();
	}

}
