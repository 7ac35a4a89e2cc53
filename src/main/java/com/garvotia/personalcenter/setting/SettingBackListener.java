/*
 * Sends a click on the settings screen's back button to that activity's goBack.
 */
package com.garvotia.personalcenter.setting;

import android.view.View;
import android.view.View.OnClickListener;

//处理功能：点击返回到主界面
class SettingBackListener implements OnClickListener {

	/**
	 * Set once, so every click goes back through the same settings screen.
	 */
	final SettingActivity activity;

	SettingBackListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}
}
