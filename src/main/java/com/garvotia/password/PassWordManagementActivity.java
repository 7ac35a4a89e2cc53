/*
 * Password-management screen with two entries that each open BaseWebView at a URL taken from the
 * cached server user info: one to change the login password and one for the pay password. onCreate
 * inflates the layout, then ininView finds the action bar and both item views and sets the title
 * and back button. The clickable flag is cleared after a page is launched and set again in
 * onResume. This stops a quick double tap from opening two pages before the user comes back.
 */
package com.garvotia.password;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.activity.BaseWebView;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;

/**
 * 
 *@description 密码管理界面
 */
@SuppressLint("NewApi")
public class PassWordManagementActivity extends BaseActivity {
	
	View loginPwdItem;//登录密码
	RelativeLayout payPwdItem;//支付密码
	
	/**
	 * 
	 *@description 修改登录密码
	 */
	public void ModificationLoginPWD(View view){
		if (clickable) {
			Intent intent = new Intent(mContext, BaseWebView.class);
			intent.putExtra("title", "修改登录密码");
			// Title and URL travel as extras keyed "title" and "WEBVIEW_BASE_URL", and the URL is
			// read fresh from the cached user info on each tap.
			intent.putExtra("WEBVIEW_BASE_URL", CacheUtil.getUserInfoFromServer(mContext).getResetLoginPwdUrl());
			startActivity(intent);
			clickable = false;
		}
	}
	
	/**
	 * 
	 *@description 修改支付密码
	 */
	public void changePayPassword(View view){
		if (clickable) {
			Intent intent = new Intent(mContext, BaseWebView.class);
			intent.putExtra("title", "修改支付密码");
			// The pay-password entry uses the forget-pay-password URL, not a reset URL like the
			// login entry.
			intent.putExtra("WEBVIEW_BASE_URL", CacheUtil.getUserInfoFromServer(mContext).getForgetPayPwdUrl());
			startActivity(intent);
			clickable = false;
		}
	}
	
	/**
	 * 
	 *@description 初始化界面控件
	 */
	public void ininView() {
		actionBarTextView = (ActionBarTextView) findViewById(R.id.action_bar_view);
		// Runs after the action bar view is found, because onConfigureActionBar calls methods on
		// it at once.
		onConfigureActionBar(actionBarTextView);
		
		loginPwdItem = findViewById(R.id.setting_item_login_pwd);
		payPwdItem = (RelativeLayout) findViewById(R.id.setting_item_pay_pwd);
	}
	
	/**
	 * 
	 *@description 设置ActionBar标题 
	 */
	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle("密码管理");
		actionBarTextView.setLeftActionButton(R.drawable.actionbar_icon_newback, new GoBackClickListener(this));
		actionBarTextView.hideRightActionButton();
	}
	
	/**
	 * 
	 *@description 绑定主布局 
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_management);
		ininView();
	}
	
	/**
	 * 
	 *@description 控制连击
	 */
	@Override
	protected void onResume() {
		// Re-arms both entries once the user returns from the web page.
		clickable = true;
		super.onResume();
	}
}
