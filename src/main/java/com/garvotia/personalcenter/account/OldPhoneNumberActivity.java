/*
 * Shows the phone number linked in the cached MerchantInformation and opens the change flow.
 * modifyPhoneNumber starts OldPhoneCodeActivity without finishing this screen, so it stays on the
 * back stack beneath the code-verification step.
 */
package com.garvotia.personalcenter.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.wallet.entity.MerchantInformation;

public class OldPhoneNumberActivity extends BaseActivity {

	ActionBarTextView actionBar;
	
	TextView phoneNumberView;
	
	protected void onConfigureActionBar(ActionBarTextView actionbar) {
		actionbar.setTitle("手机号");
		actionbar.setLeftActionButton(R.drawable.back_button, new OldPhoneNumberBackClickListener(this));
		actionbar.hideRightActionButton();
	}
	
	@SuppressLint("InlinedApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.old_phone_number);
		actionBar = (ActionBarTextView) findViewById(R.id.wallteActionBar);
		onConfigureActionBar(actionBar);
		
		// Registered as a trade activity with ExitApplication, like the later steps of the change
		// flow.
		ExitApplication.getInstance().addTradeActivity(this);
		
		phoneNumberView = (TextView) findViewById(R.id.old_phone_number_details);
		
		MerchantInformation merchantInformation = CacheUtil.getMerchantInformation(mContext);
		// The number is read only at creation, so this view shows the new number only after the
		// activity is created again.
		phoneNumberView.setText(merchantInformation.getLinkPhone());
	}

	/**
	 * 更改绑定手机号-下一步
	 * @param view
	 */
	public void modifyPhoneNumber(View view){
		Intent intent = new Intent(this, OldPhoneCodeActivity.class);
		startActivity(intent);
	}
}
