/*
 * Shows the wallet's available, entered and frozen balances and opens the withdrawal screen. On
 * resume it either shows the cached merchant data or asks LoadDataUtil to reload it. The reload
 * reports back through onReloadTasView or onDataLoadingFailure. The withdraw button stays disabled
 * until onReloadTasView runs. A click checks card binding through IsBindUtil, which calls onBound
 * to open WithDrawActivity. Without merchant data, a message dialog offers cancel or refresh.
 */
package com.garvotia.personalcenter.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.listener.LoadDataListener;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.LoadDataUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.main.listener.IsBindListener;
import com.garvotia.main.util.IsBindUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.wallet.entity.MerchantInformation;
import java.math.RoundingMode;

public class WalletActivity extends BaseActivity implements LoadDataListener, IsBindListener {
	ActionBarTextView actionBar;
	TextView availPriceText;
	TextView enterPriceText;
	TextView frozenPriceText;
	TextView remarkText;
	// 提现按钮
	CustomColorsButton withdrawButton;

	MerchantInformation merchantInfo;
	LoadDataUtil loadDataUtil;

	/**
	 * When true, onResume shows cached data and does not reload.
	 */
	private boolean dataLoaded;

	MessageDialog messageDialog;
	IsBindUtil bindUtil;

	public void OnClick(View v) {
		// merchantInfo is set only in onReloadTasView, so it stays null until a load succeeds.
		if(null != merchantInfo){
			//判断提现卡是否绑定
			bindUtil.isBindCard(merchantInfo.getStatus(), merchantInfo.getCardNO());
		}else{
			messageDialog = new MessageDialog(mContext);
			messageDialog.setMessage("未查询到提现卡信息,请重试");
			messageDialog.setTitle("提示信息");
			messageDialog.setLeftButton("取消", new WalletDismissListener(this));
			messageDialog.setRightButton("确定", new WalletRefreshListener(this));
		}
	}

	/** 跳转至输入金额页面 */
	@Override
	public void onBound() {
		Intent intent = new Intent(WalletActivity.this, WithDrawActivity.class);
		startActivity(intent);
	}

	@Override
	public void onDialogDismiss() {}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("钱包余额");
		actionBar.setLeftActionButton(R.drawable.select_return_background, new WalletBackListener(this));
		actionBar.setRightActionButton("收支明细", new WalletSwingcardMenuListener(this));
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_wallet);
		// 加入待关闭界面队列.
		ExitApplication.getInstance().addTradeActivity(this);
		actionBar = (ActionBarTextView) findViewById(R.id.actionbar_wallet);
		onConfigureActionBar(actionBar);

		remarkText = (TextView) findViewById(R.id.wallet_remark);
		availPriceText = (TextView) findViewById(R.id.avil_price_text);
		enterPriceText = (TextView) findViewById(R.id.enter_price_text);
		frozenPriceText = (TextView) findViewById(R.id.frozen_price_text);
		withdrawButton = (CustomColorsButton) findViewById(R.id.withdrawButton);
		withdrawButton.disable();

		Bundle extras = getIntent().getExtras();
		// Missing extras or a missing key give false, so the first onResume then reloads.
		dataLoaded = extras == null ? false : extras.getBoolean("loadMerchantDataSuccess");
	
		// Underscores in the server's withdraw remark become line breaks.
		remarkText.setText(CacheUtil.getUserInfoFromServer(mContext)
				.getWithdrawRemark().replaceAll("_", "\n"));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new IsBindUtil is created on every resume, with this activity as the listener.
		bindUtil = IsBindUtil.isBind(this,this);
		if (dataLoaded)
			onReloadTasView();
		else
			refresh();
	}

	public void refresh() {
		// Cleared before the load starts, so a failed load leaves it false and the next resume
		// tries again.
		dataLoaded = false;
		loadDataUtil = LoadDataUtil.getInstance(mContext, this);
		loadDataUtil.loadMerchantDetails();
	}

	@Override
	public void onDataLoadingFailure(String failureMessage,int whichLoadMerchantData) {
		dataLoaded = false;
		withdrawButton.disable();
		showToast(failureMessage);
	}

	@Override
	public void onReloadTasView() {
		dataLoaded = true;
		merchantInfo = CacheUtil.getMerchantInformation(mContext);
		// Rounded HALF_UP to two places, so 12.345 shows as 12.35, while WithDrawActivity rounds
		// the same value DOWN to 12.34.
		availPriceText.setText(merchantInfo.getCurrAvailPrice().setScale(2, RoundingMode.HALF_UP).toString());
		enterPriceText.setText(merchantInfo.getEnterPrice().setScale(2, RoundingMode.HALF_UP).toString());
		frozenPriceText.setText(merchantInfo.getFrozenPrice().setScale(2, RoundingMode.HALF_UP).toString());
		// Enabled only here, after merchantInfo has been read from the cache.
		withdrawButton.enabled();
	}

	@Override
	public void onReloadVasView() {

	}
}
