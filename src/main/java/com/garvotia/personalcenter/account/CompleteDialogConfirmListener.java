/*
 * Confirm-button listener for the success dialog built by UpdatePhoneResultHandler. It reaches
 * NewPhoneNumberActivity through the handler chain (result handler, then its parentHandler, then
 * that handler's activity). On click it dismisses the dialog, flags dealer data for a new query,
 * and goes to AccountActivity through startActivityAndClearTradeActivity.
 */
package com.garvotia.personalcenter.account;

import android.view.View;

import com.garvotia.base.tools.CacheUtil;

class CompleteDialogConfirmListener implements View.OnClickListener {
	final UpdatePhoneResultHandler resultHandler;

	CompleteDialogConfirmListener(UpdatePhoneResultHandler updatePhoneResultHandler) {
		this.resultHandler = updatePhoneResultHandler;
	}

	@Override
	public void onClick(View v) {
		resultHandler.parentHandler.activity.completeDialog.dismiss();
		
		// 个人中心页面刷新
		CacheUtil.needQueryDealerAll = true;
		
		// 返回账户界面
		resultHandler.parentHandler.activity.startActivityAndClearTradeActivity(AccountActivity.class);
	}
}
