/*
 * Forwards a click on the About screen's back button to that activity's goBack, passing along the
 * clicked view.
 */
package com.garvotia.personalcenter.setting;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关于界面返回
 */
class AboutBackListener implements OnClickListener{

	/**
	 * Held for the listener's whole life so that every click reaches the same About screen that
	 * created it.
	 */
	final AboutSettingActivity activity;
	
	AboutBackListener(AboutSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}
	
}
