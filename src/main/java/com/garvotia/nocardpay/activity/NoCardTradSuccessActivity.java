/*
 * Success screen for a no-card trade. It reads the completed NCSaleReq from the intent, shows its
 * amount, card string and bank name, and offers one button back to MainActivity. The action bar
 * buttons are hidden and the back key is consumed, so that button is the only exit.
 */
package com.garvotia.nocardpay.activity;

import com.garvotia.R;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.nocardpay.entity.NCSaleReq;
import com.garvotia.tools.cache.ExitApplication;

public class NoCardTradSuccessActivity extends BaseActivity{
	
	NCSaleReq saleReq;
	TextView moneyText;
	TextView cardInfoText;
	CustomColorsButton backButton;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Joins ExitApplication's trade activities so the return to the main screen can clear it
		// with the rest of the flow.
		ExitApplication.getInstance().addTradeActivity(this);
		setContentView(R.layout.activity_no_card_trad_success);
		// Expects the request under "Success_NCSaleReq", the key NoCardInputVCActivity uses when
		// it opens this screen.
		saleReq = (NCSaleReq) getIntent().getExtras().get("Success_NCSaleReq");
		initView();
	}
	
	private void initView(){
		actionBarTextView = (ActionBarTextView) findViewById(R.id.wallteActionBar);
		onConfigureActionBar(actionBarTextView);
		cardInfoText = (TextView) findViewById(R.id.tradresult_cardmessage);
		moneyText = (TextView) findViewById(R.id.tradresult_money);
		backButton = (CustomColorsButton)findViewById(R.id.nextStepButton);
		
		moneyText.setText("￥   "+saleReq.getTradeMoney());
		// The card text is built from the SeqNoTools card string followed by the bank name in
		// parentheses, looked up by the request's bank ID through CacheUtil.
		cardInfoText.setText(SeqNoTools.getCardString(saleReq.getCardNO())
				+"("+CacheUtil.getBankName(saleReq.getBankID())+")");
		backButton.setOnClickListener(new SuccessBackToMainListener(this));
	}
	
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("无卡交易");
		actionBar.hideLeftActionButton();
		actionBar.hideRightActionButton();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed so the trade cannot be re-entered; every other key falls
		// through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
