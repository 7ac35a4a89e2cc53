/*
 * Forwards a click on the App share screen's back button to that activity's goBack with the
 * clicked view.
 */
package com.garvotia.personalcenter.setting;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * App分享界面返回
 */
class AppShareBackListener implements OnClickListener{

	/**
	 * A fixed reference to the share screen, so that every click goes back through the activity
	 * that created this listener.
	 */
	final AppShareSettingActivity activity;
	
	AppShareBackListener(AppShareSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}
	
}
