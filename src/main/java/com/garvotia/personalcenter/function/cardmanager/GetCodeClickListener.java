/*
 * Handles the get-code button: it hides the old tip, starts the button's countdown, then requests
 * a new code through getcode.
 */
package com.garvotia.personalcenter.function.cardmanager;

import android.view.View;

/**
 * description:获取验证码
 */
class GetCodeClickListener implements View.OnClickListener{
	private final CardManageGetCodeActivity activity;
	GetCodeClickListener(CardManageGetCodeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.tipText.setVisibility(View.GONE);
		activity.getCodeButton.startCountDown();
		activity.getcode();
	}
}
