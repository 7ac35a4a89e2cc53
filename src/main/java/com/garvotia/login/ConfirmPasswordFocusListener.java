/*
 * When the confirm-password field gains focus, compares it with the login password field and shows
 * or hides the activity's error view, also storing the confirm text on the activity as
 * confirmLoginPwd.
 */
package com.garvotia.login;

import android.view.View;

import com.garvotia.base.tools.UIUtils;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    final PassWordActivity passWordActivity;

	ConfirmPasswordFocusListener(PassWordActivity passWordActivity) {
		this.passWordActivity = passWordActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus runs the check; losing focus leaves the error view as it was.
		if (hasFocus) {
			String loginPwd = passWordActivity.loginPwdEdit.getText().toString();
			passWordActivity.confirmLoginPwd = passWordActivity.confirmLoginPwdEdit
					.getText().toString();
			if (!loginPwd.equals(passWordActivity.confirmLoginPwd)) {
				UIUtils.hideInputMethod(v);
				passWordActivity.errorView.setVisibility(View.VISIBLE);
				passWordActivity.errorView.setText("两次输入的登录密码不一致");
			} else {
				passWordActivity.errorView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
