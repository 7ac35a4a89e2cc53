/*
 * Flips the second download switch, stored statically in DownloadAppSettingActivity, and swaps its
 * image, using the reverse of the first switch's image mapping.
 */
package com.garvotia.personalcenter.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.garvotia.R;

//处理功能：第二个开关切换监听
class DownloadAppSecondToggleListener implements OnClickListener{
	final DownloadAppSettingActivity activity;
	
    DownloadAppSecondToggleListener(DownloadAppSettingActivity activity){
    	this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		// State 0 becomes 1 and shows ioschoice_img, and state 1 becomes 0 and shows
		// ioschoice2_img. This agrees with onCreate, where 0 shows ioschoice2_img. Other values
		// leave the switch unchanged.
		switch (DownloadAppSettingActivity.secondSwitchState) {
		case 0:
			activity.secondSwitchView.setBackgroundResource(R.drawable.ioschoice_img);
			DownloadAppSettingActivity.secondSwitchState =  1;
			break;
		case 1:
			activity.secondSwitchView.setBackgroundResource(R.drawable.ioschoice2_img);
			DownloadAppSettingActivity.secondSwitchState = 0;
			break;
		}
	}
}
