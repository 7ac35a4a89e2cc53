/*
 * Shows two on/off switches for automatic package download. Each state is kept in a static int,
 * and onCreate draws it before attaching a toggle listener that flips state and image together.
 * The two switches map state to images in opposite ways, so any change to one mapping has to be
 * made both here and in its listener.
 */
package com.garvotia.personalcenter.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.tools.cache.ExitApplication;

public class DownloadAppSettingActivity extends BaseActivity {
	ActionBarTextView actionBar; // 顶部导航

	ImageView firstSwitchView; // 第一个开关
	ImageView secondSwitchView; // 第二个开关

	/**
	 * Static, so the value outlives this activity instance and survives reopening the screen while
	 * the process lives. Only 0 and 1 are handled.
	 */
	static int firstSwitchState = 0; // 第一个开关状态
	static int secondSwitchState = 0; // 第二个开关状态

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_download_settings);
		ExitApplication.getInstance().addTradeActivity(this);

		actionBar = (ActionBarTextView) findViewById(R.id.common_actionbar);
		onConfigureActionBar(actionBar);

		firstSwitchView = (ImageView) findViewById(R.id.first_switch);
		secondSwitchView = (ImageView) findViewById(R.id.second_switch);

		// Restores the first switch's image from the static state: 0 shows ioschoice_img and 1
		// shows ioschoice2_img.
		if (firstSwitchState == 0) {
			firstSwitchView.setBackgroundResource(R.drawable.ioschoice_img);
		} else {
			firstSwitchView.setBackgroundResource(R.drawable.ioschoice2_img);
		}
		firstSwitchView
				.setOnClickListener(new DownloadAppFirstToggleListener(this));

		// The second switch is reversed: 0 shows ioschoice2_img and any other value shows
		// ioschoice_img, matching DownloadAppSecondToggleListener.
		if (secondSwitchState == 0) {
			secondSwitchView.setBackgroundResource(R.drawable.ioschoice2_img);
		} else {
			secondSwitchView.setBackgroundResource(R.drawable.ioschoice_img);
		}
		secondSwitchView
				.setOnClickListener(new DownloadAppSecondToggleListener(this));
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("自动下载安装包设置"); // 标题
		actionBar.setLeftActionButton(R.drawable.back_actionbar_btn_selector,
				new DownloadAppBackListener(this)); // 返回按钮
		actionBar.hideRightActionButton(); // 右按钮
	}
}
