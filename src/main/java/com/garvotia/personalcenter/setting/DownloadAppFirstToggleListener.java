/*
 * Flips the first download switch between two states, stored in a static field shared with
 * DownloadAppSettingActivity, and swaps the image to match.
 */
package com.garvotia.personalcenter.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.garvotia.R;

//处理功能：第一个开关切换监听
	class DownloadAppFirstToggleListener implements OnClickListener{
		final DownloadAppSettingActivity activity;
		
	    DownloadAppFirstToggleListener(DownloadAppSettingActivity activity){
	    	this.activity = activity;
	    }
		
		@Override
		public void onClick(View v) {
			// State 0 shows ioschoice2_img and becomes 1, and state 1 goes back to ioschoice_img
			// and 0. This matches onCreate, where 0 shows ioschoice_img. Any other value does
			// nothing.
			switch (DownloadAppSettingActivity.firstSwitchState) {
			case 0:
				activity.firstSwitchView.setBackgroundResource(R.drawable.ioschoice2_img);
				DownloadAppSettingActivity.firstSwitchState =  1;
				break;
			case 1:
				activity.firstSwitchView.setBackgroundResource(R.drawable.ioschoice_img);
				DownloadAppSettingActivity.firstSwitchState = 0;
				break;
			}
		}
	}
