/*
 * Main settings menu. Each public View-taking method opens another screen: diagnostics, About,
 * terms, push settings and download settings open through BaseActivity's class-based
 * startActivity, App share opens BaseWebView, and clearing the cache goes through a confirmation
 * dialog.
 */
package com.garvotia.personalcenter.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.activity.BaseWebView;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.tools.cache.ExitApplication;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

	ActionBarTextView actionBar; // 顶部导航
	UserInfoFromServer userInfo;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_settings_layout);
		ExitApplication.getInstance().addTradeActivity(this);

		actionBar = (ActionBarTextView) findViewById(R.id.common_actionbar);
		onConfigureActionBar(actionBar);
		// The user info is read once here, so Appshare uses this snapshot rather than rereading
		// the cache on each click.
		userInfo=CacheUtil.getUserInfoFromServer(mContext);
	}

	// 顶部导航
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("设置"); // 标题
		actionBar.setLeftActionButton(R.drawable.back_actionbar_btn_selector,
				new SettingBackListener(this)); // 返回按钮
		actionBar.hideRightActionButton(); // 右按钮
	}

	// 清除缓存Click事件
	public void clearCache(View v) {
		// Nothing is cleared here: ClearCacheConfirmListener clears the cache only on "确定", and
		// "取消", placed as the neutral button, just dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("清除缓存");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new ClearCacheConfirmListener(this));
		builder.setNeutralButton("取消", new ClearCacheCancelListener(this));
		builder.create().show();
	}

	// App使用诊断
	public void Appdoctor(View v) {
		startActivity(AppTestSettingActivity.class);
	}

	// App分享
	public void Appshare(View v) {
		Intent intent = new Intent(mContext, BaseWebView.class);
		intent.putExtra("title", "App分享");
		// The share URL comes from the user info loaded in onCreate and is passed with a fixed
		// title to the web view.
		intent.putExtra("WEBVIEW_BASE_URL", userInfo.getShareQRCodeUrl());
		startActivity(intent);
	}

	// 关于
	public void about(View v) {
		startActivity(AboutSettingActivity.class);
	}

	// 各类条款
	public void provisions(View v) {
		startActivity(ProvisionsSettingActivity.class);
	}

	// 消息推送
	public void pushMessage(View v) {
		startActivity(PushMessageSettingActivity.class);
	}

	// 自动下载安装包设置
	public void downloadApp(View v) {
		startActivity(DownloadAppSettingActivity.class);
	}
}
