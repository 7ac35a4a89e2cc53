/*
 * Confirm button of the completion dialog built by BindCardSubmitHandler. It closes the dialog,
 * sets the flag that asks for dealer data to be queried again, and opens MainActivity through
 * startActivityAndClearTradeActivity.
 */
package com.garvotia.login;

import android.view.View;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.main.MainActivity;

//完成按钮
class BindCardCompleteClickListener implements View.OnClickListener {
	final BindCardSubmitHandler holder;

	BindCardCompleteClickListener(BindCardSubmitHandler h) {
		this.holder = h;
	}

	@Override
	public void onClick(View v) {
		holder.activity.completeDialog.dismiss();
		CacheUtil.needQueryDealerAll = true;
		holder.activity.startActivityAndClearTradeActivity(MainActivity.class);
	}

}
