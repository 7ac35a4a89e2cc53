/*
 * Dismisses the card popup, then opens the verification-code screen; only a successful check there
 * leads on to BindCardActivity.
 */
package com.garvotia.personalcenter.function.cardmanager;

import android.content.Intent;
import android.view.View;

/**
 * description:弹出框修改按钮
 */
class ModifyCardClickListener implements View.OnClickListener{
	private final CardManagerActivity activity;
	ModifyCardClickListener(CardManagerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		Intent i = new Intent(activity, CardManageGetCodeActivity.class);
		activity.startActivity(i);
	}
}
