/*
 * Closes the popup from its cancel button; popupWindow is already set when this runs because the
 * button lives inside it.
 */
package com.garvotia.personalcenter.function.cardmanager;

import android.view.View;

/**
 * description:弹出框取消按钮
 */
class DismissPopupClickListener implements View.OnClickListener{
	private final CardManagerActivity activity;
	DismissPopupClickListener(CardManagerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
