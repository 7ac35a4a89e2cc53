/*
 * Watches the user name field on the login screen. A change hides the error view once a password
 * is present. It also clears the remember-password flag in the local user info, but keeps the
 * stored password.
 */
package com.garvotia.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.garvotia.base.entity.UserInfo;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.tools.encrypt.StringUtil;

class LoginUserNameTextWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginUserNameTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (!StringUtil.isEmpty(activity.passwordEdit.getText().toString())) {
			activity.errorView.setVisibility(View.INVISIBLE);
		}
		UserInfo userInfo = CacheUtil.getUserInfoFromLocal(activity);
		userInfo.setRememberPassword(false);
		CacheUtil.setUserInfoFromLocal(activity, userInfo);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// isFirstShow is false only while an edit is in progress: it is set false before each
		// change and set true again in afterTextChanged.
		activity.isFirstShow = false;

	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.isFirstShow = true;
	}
}
