/*
 * Asks for confirmation before the current trade is cancelled: a click hides the soft keyboard,
 * then opens the activity's alert dialog with a cancel question.
 */
package com.garvotia.pay.epos.activity;

import android.view.View;

import com.garvotia.base.tools.UIUtils;

class CancelTradeClickListener implements View.OnClickListener {
	TradeVerifivtionActivity activity;

	CancelTradeClickListener(TradeVerifivtionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden first so it does not stay over the dialog.
		UIUtils.hideInputMethod(v);
		activity.showAlertDialog(activity.mContext, "您确定要取消当前交易吗？");
	}
}
