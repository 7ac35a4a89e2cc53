/*
 * Watches the password field on the login screen. Each change hides the error view when the user
 * name is not empty. It also turns off the remembered password and clears the stored password in
 * the local user info.
 */
package com.garvotia.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.garvotia.base.entity.UserInfo;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.tools.encrypt.StringUtil;

class LoginPasswordTextWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginPasswordTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!StringUtil.isEmpty(activity.userNameEdit.getText().toString())) {
			activity.errorView.setVisibility(View.INVISIBLE);
		}
		// Editing the password makes the remembered one invalid, so the flag is cleared and the
		// saved password emptied before the user info is written back.
		UserInfo userInfo = CacheUtil.getUserInfoFromLocal(activity);
		userInfo.setRememberPassword(false);
		userInfo.setPassword("");
		CacheUtil.setUserInfoFromLocal(activity, userInfo);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
