/*
 * Builds a static App share screen: it inflates the layout, registers with ExitApplication and
 * sets up an action bar with a back button and no right button.
 */
package com.garvotia.personalcenter.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.tools.cache.ExitApplication;

/**
 * App分享
 */
public class AppShareSettingActivity extends BaseActivity {
	ActionBarTextView actionBar; // 顶部导航

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be inflated before findViewById, otherwise the action bar lookup
		// returns null.
		setContentView(R.layout.app_share);
		ExitApplication.getInstance().addTradeActivity(this);

		actionBar = (ActionBarTextView) findViewById(R.id.common_actionbar);
		onConfigureActionBar(actionBar);
	}

	// 顶部导航
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("App分享"); // 标题
		actionBar.setLeftActionButton(R.drawable.back_actionbar_btn_selector,
				new AppShareBackListener(this)); // 返回按钮
		actionBar.hideRightActionButton(); // 右按钮
	}

}
