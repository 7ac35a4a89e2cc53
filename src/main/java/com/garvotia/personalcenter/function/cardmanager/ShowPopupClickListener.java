/*
 * Opens the modify/cancel popup over the card when the card area itself is tapped, by calling
 * showPopupWindow.
 */
package com.garvotia.personalcenter.function.cardmanager;

import android.view.View;

/**
 * description:点击卡片显示弹出框
 */
class ShowPopupClickListener implements View.OnClickListener{
	private final CardManagerActivity activity;
	ShowPopupClickListener(CardManagerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showPopupWindow();
	}
}
