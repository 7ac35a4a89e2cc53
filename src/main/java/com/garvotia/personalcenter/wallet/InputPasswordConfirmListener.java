/*
 * Handles the confirm button of the completion dialog. It dismisses the dialog, sets CacheUtil's
 * flag to query dealer data again, opens WalletActivity with the loadMerchantDataSuccess extra,
 * and clears the trade screens through ExitApplication.
 */
package com.garvotia.personalcenter.wallet;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.tools.cache.ExitApplication;

class InputPasswordConfirmListener implements OnClickListener {

	final InputPasswordDiolagActivity activity;
	/**
	 * Fixed when the listener is built and passed through unchanged as an Intent extra.
	 */
	private final boolean loadMerchantDataSuccess;

	InputPasswordConfirmListener(InputPasswordDiolagActivity inputPasswordDiolagActivity, boolean loadMerchantDataSuccess) {
		this.activity = inputPasswordDiolagActivity;
		this.loadMerchantDataSuccess = loadMerchantDataSuccess;
	}

	@Override
	public void onClick(View v) {
		activity.completeDialog.dismiss();
		Intent intent = new Intent(activity, WalletActivity.class);
		intent.putExtra("loadMerchantDataSuccess", loadMerchantDataSuccess);
		CacheUtil.needQueryDealerAll = true;
		activity.startActivity(intent);
		ExitApplication.getInstance().clearTradeActivity();// 清除交易界面
	}
}
