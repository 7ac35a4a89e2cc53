/*
 * Sends a click on the diagnostics screen's back button to that activity's goBack.
 */
package com.garvotia.personalcenter.setting;

import android.view.View;
import android.view.View.OnClickListener;

/***
 * AppTest页面返回事件
 */
class AppTestBackListener implements OnClickListener{

	/**
	 * Set once in the constructor, so every click reaches the same diagnostics screen.
	 */
	final AppTestSettingActivity activity;
	AppTestBackListener(AppTestSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}

}
