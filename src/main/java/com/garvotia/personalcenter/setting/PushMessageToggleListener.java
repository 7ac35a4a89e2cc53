/*
 * Toggles the push-message switch: it flips the shared static status and sets the matching image
 * on the activity's switch view.
 */
package com.garvotia.personalcenter.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.garvotia.R;

//处理功能：开关切换监听
class PushMessageToggleListener implements OnClickListener{
	final PushMessageSettingActivity activity;
	
    PushMessageToggleListener(PushMessageSettingActivity activity){
    	this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		// Example: status 0 becomes 1 with ioschoice2_img, and a second click restores 0 with
		// ioschoice_img. Values other than 0 and 1 leave everything unchanged.
		switch (PushMessageSettingActivity.status) {
		case 0:
			activity.switchView.setBackgroundResource(R.drawable.ioschoice2_img);      //开
			PushMessageSettingActivity.status =  1;   //开的代号为1
			break;
		case 1:
			activity.switchView.setBackgroundResource(R.drawable.ioschoice_img);  		//关
			PushMessageSettingActivity.status = 0;		//关的代号为0
			break;
		}
	}
}
