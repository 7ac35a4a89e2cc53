/*
 * Final registration screen: shows the merchant number received as the merchantnum extra. Its
 * binding button opens InputSNCodeActivity with JumpLabel "Register" and the merchant number as
 * ComID. Back is disabled and the left action button is hidden, so binding is the only way
 * forward.
 */
package com.garvotia.login;
import com.garvotia.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.personalcenter.function.devicemanager.InputSNCodeActivity;
import com.garvotia.tools.cache.ExitApplication;

public class RegisterCompleteActivity extends BaseActivity{
	
	ActionBarTextView actionBar;
	private String merchantNum;//商户编号
	private TextView merchantNumView;
	private CustomColorsButton bindingButton;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_complete);
		ExitApplication.getInstance().addTradeActivity(this);
		actionBar = (ActionBarTextView) findViewById(R.id.action_bar_layout);
		onConfigureActionBar(actionBar);
		intent = getIntent();
		// A missing extra leaves merchantNum null, and that null is then passed on as ComID when
		// binding.
		merchantNum = intent.getStringExtra("merchantnum");
		merchantNumView = (TextView) findViewById(R.id.merchantnum);
		merchantNumView.setText(merchantNum);
		bindingButton = (CustomColorsButton) findViewById(R.id.binding);
		bindingButton.setOnClickListener(new BindingClickListener(this));
	}
	
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.hideLeftActionButton();
		actionBar.setTitle(R.string.title_complete);
		actionBar.hideRightActionButton();
	}
	
	/**绑卡*/
	public void bindingBtn(View view) {
		Intent intent = new Intent(this, InputSNCodeActivity.class);
		intent.putExtra("JumpLabel", "Register");// 跳转标记
		intent.putExtra("ComID", merchantNum);
		startActivity(intent);
		// Empties the shared ExitApplication list that the login and registration screens added
		// themselves to, after the SN-code screen has been started.
		ExitApplication.getInstance().clearTradeActivity();
	}
	
	/**
	 * Empty override, so the back key leaves this screen in place.
	 */
	@Override
	public void onBackPressed() {
	}

}
