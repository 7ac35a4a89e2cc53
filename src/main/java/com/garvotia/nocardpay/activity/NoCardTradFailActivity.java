/*
 * Failure screen for a no-card trade: it shows the message passed under "Fail_message" and offers
 * one button back to MainActivity. The action bar buttons are hidden and the back key is
 * swallowed, so that button is the only way out.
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

public class NoCardTradFailActivity extends BaseActivity{
	
	String failMessage;
	
	TextView messageText;
	CustomColorsButton backButton;
	 
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Joins ExitApplication's trade activities so returning to the main screen can clear it
		// along with the earlier trade screens.
		ExitApplication.getInstance().addTradeActivity(this);
		setContentView(R.layout.activity_no_card_trad_fail);
		// Requires the intent to carry extras; a missing key yields a null message.
		failMessage = (String) getIntent().getExtras().get("Fail_message");
		initView();
	}
	
	private void initView(){
		actionBarTextView = (ActionBarTextView) findViewById(R.id.wallteActionBar);
		onConfigureActionBar(actionBarTextView);
		
		messageText = (TextView) findViewById(R.id.fail_message);
		backButton = (CustomColorsButton) findViewById(R.id.nextStepButton);
		
		messageText.setText(failMessage);
		backButton.setOnClickListener(new FailBackToMainListener(this));
	}
	
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("无卡交易");
		actionBar.hideLeftActionButton();
		actionBar.hideRightActionButton();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the user cannot go back into the finished trade.
		// Other keys take the normal path.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
