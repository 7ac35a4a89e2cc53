/*
 * Shows a foreign-card account screen with balance, card and status views, a back button and a
 * right-hand button for income and expense details. Tapping the main button opens WithDrawActivity
 * and passes the balance view's current text as the available amount.
 */
package com.garvotia.personalcenter.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.personalcenter.wallet.WithDrawActivity;
import com.garvotia.tools.cache.ExitApplication;

/**
 * 境外卡账户
 */
public class ForeignAccountActivity extends BaseActivity {

	// 标题
	ActionBarTextView actionBar;
	
	TextView emptyRemarkView;

	TextView balanceView;
	TextView cardView;
	TextView statusView;
	
	public void OnClick(View v) {
		Intent intent = new Intent(ForeignAccountActivity.this, WithDrawActivity.class);
		// The displayed text, not a parsed number, is sent under the key "CanuseMoney", so
		// whatever the balance view shows at the moment of the tap is passed on.
		intent.putExtra("CanuseMoney", balanceView.getText());
		startActivity(intent);
	}
	
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("境外卡账户");
		actionBar.setLeftActionButton(R.drawable.back,
				new ForeignAccountBackClickListener(this));
		actionBar.setRightActionButton("收支明细",
				new ForeignAccountEmptyClickListener(this));
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foreignaccount);
		// The action bar is found and configured right after setContentView, because its view
		// comes from that layout.
		actionBar = (ActionBarTextView) findViewById(R.id.issue_account);
		onConfigureActionBar(actionBar);
		ExitApplication.getInstance().addTradeActivity(this);
		emptyRemarkView = (TextView) findViewById(R.id.foregiftRemark_empty);
		balanceView = (TextView) findViewById(R.id.balance);
		cardView = (TextView) findViewById(R.id.card);
		statusView = (TextView) findViewById(R.id.status);
	}
}
