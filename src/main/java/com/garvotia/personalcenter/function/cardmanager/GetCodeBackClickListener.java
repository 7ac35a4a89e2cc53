/*
 * Routes the verification screen's back button to that activity's goBack, passing the clicked view
 * along.
 */
package com.garvotia.personalcenter.function.cardmanager;

import android.view.View;

/**
 * description:点击返回
 */
class GetCodeBackClickListener implements View.OnClickListener{
	private final CardManageGetCodeActivity activity;
	GetCodeBackClickListener(CardManageGetCodeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.goBack(v);
	}
}
