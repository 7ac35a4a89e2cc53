/*
 * Lists the app's terms. Each entry opens BaseWebView with a title and a URL read from cached data
 * when clicked, and the action bar offers only a back button.
 */
package com.garvotia.personalcenter.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.activity.BaseWebView;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.tools.cache.ExitApplication;

/**
 * 各类条款
 */
public class ProvisionsSettingActivity extends BaseActivity {
	ActionBarTextView actionBar; // 顶部导航

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provisions_modle);
		// Registered right after inflating the layout, before the action bar is configured.
		ExitApplication.getInstance().addTradeActivity(this);

		actionBar = (ActionBarTextView) findViewById(R.id.common_actionbar);
		onConfigureActionBar(actionBar);

	}

	// 顶部导航
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("各类条款"); // 标题
		actionBar.setLeftActionButton(R.drawable.back_actionbar_btn_selector,
				new ProvisionsBackListener(this)); // 返回按钮
		actionBar.hideRightActionButton(); // 右按钮
	}

	// 关于 公司简介
	public void companyprofile(View v) {
		Intent intent = new Intent(mContext, BaseWebView.class);
		intent.putExtra("title", "关于"+CacheUtil.getAppConfig(mContext).getCorpName());
		intent.putExtra("WEBVIEW_BASE_URL", CacheUtil.getUserInfoFromServer(mContext).getAboutUrl());
		// The extras are passed under "title" and "WEBVIEW_BASE_URL". Renaming either key changes
		// what the web view activity receives.
		startActivity(intent);
	}

	// 免责声明条款
	public void nodutyfile(View v) {
		Intent intent = new Intent(mContext, BaseWebView.class);
		intent.putExtra("title", "免责条款");
		// The statement URL is read from the cached user info on each click, so it reflects the
		// latest cached value.
		intent.putExtra("WEBVIEW_BASE_URL", CacheUtil.getUserInfoFromServer(mContext).getStatementUrl());
		startActivity(intent);
	}
}
