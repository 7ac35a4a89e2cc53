/*
 * Pending-result screen for a no-card trade. It shows the message passed under "Fail_message" and
 * offers a single button that returns to MainActivity. Both action bar buttons are hidden and the
 * back key is consumed, so that button is the only way out.
 */
package com.garvotia.nocardpay.activity;

import com.garvotia.R;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.tools.cache.ExitApplication;

public class NoCardTradTreatmentActivity extends BaseActivity{

	String message;

	TextView messageText;
	CustomColorsButton backButton;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered as a trade activity so the return to MainActivity can clear it along with the
		// earlier trade screens.
		ExitApplication.getInstance().addTradeActivity(this);
		setContentView(R.layout.activity_no_card_trad_treatment);
		// Reads the same "Fail_message" key the failure screen uses, since both are opened the
		// same way by NoCardInputVCActivity.
		message = (String) getIntent().getExtras().get("Fail_message");
		initView();
	}
	
	private void initView(){
		actionBarTextView = (ActionBarTextView) findViewById(R.id.wallteActionBar);
		onConfigureActionBar(actionBarTextView);
		
		messageText = (TextView) findViewById(R.id.fail_message);
		backButton = (CustomColorsButton) findViewById(R.id.nextStepButton);
		
		messageText.setText(message);
		backButton.setOnClickListener(new TreatmentBackToMainListener(this));
	}
	
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("无卡交易");
		actionBar.hideLeftActionButton();
		actionBar.hideRightActionButton();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps the user from going back into the input screens.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
