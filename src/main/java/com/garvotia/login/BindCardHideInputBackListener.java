/*
 * Back handler that first hides the soft keyboard for the clicked view and then calls
 * BindCardActivity.BackDialog.
 */
package com.garvotia.login;

import android.view.View;

import com.garvotia.base.tools.UIUtils;

//隐藏键盘
class BindCardHideInputBackListener implements View.OnClickListener {

	final BindCardActivity activity;
	BindCardHideInputBackListener(BindCardActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		UIUtils.hideInputMethod(v);
		activity.BackDialog();
	}

}
