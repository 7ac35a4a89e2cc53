/*
 * Sends a click on the provisions screen's back button to that activity's goBack.
 */
package com.garvotia.personalcenter.setting;

import android.view.View;
import android.view.View.OnClickListener;

//处理功能：点击返回到主界面
class ProvisionsBackListener implements OnClickListener {
    /**
     * Set once, so every click returns through the screen that built this listener.
     */
    final ProvisionsSettingActivity activity;
	
    ProvisionsBackListener(ProvisionsSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}
}
