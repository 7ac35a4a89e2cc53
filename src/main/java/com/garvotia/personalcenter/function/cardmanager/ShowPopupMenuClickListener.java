/*
 * Opens the same card popup from the action bar's right-hand button, so both entry points share
 * showPopupWindow.
 */
package com.garvotia.personalcenter.function.cardmanager;

import android.view.View;

/**
 * description:修改按钮
 */
class ShowPopupMenuClickListener implements View.OnClickListener{
	private final CardManagerActivity activity;
	ShowPopupMenuClickListener(CardManagerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showPopupWindow();
	}
}
