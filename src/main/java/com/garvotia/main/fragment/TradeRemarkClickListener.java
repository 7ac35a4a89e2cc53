/*
 * Opens the notes dialog on the domestic card view, showing the trade remark text from the
 * fragment's cached userInfo.
 */
package com.garvotia.main.fragment;

import android.view.View;

/** 国内卡注意事项 */
class TradeRemarkClickListener implements View.OnClickListener {
	final ReceivablesFragment fragment;
	TradeRemarkClickListener(final ReceivablesFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.territoryCard.dialogMatterString(fragment.userInfo.getTradeRemark(), "注意事項");
	}
}
