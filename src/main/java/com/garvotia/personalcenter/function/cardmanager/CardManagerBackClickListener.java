/*
 * Routes the action bar's back button to the card manager's goBack, passing the clicked view on.
 */
package com.garvotia.personalcenter.function.cardmanager;

import android.view.View;

/**
 * description:点击左上角的返回按钮
 */
class CardManagerBackClickListener implements View.OnClickListener{
	private final CardManagerActivity activity;
	CardManagerBackClickListener(CardManagerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}
}
