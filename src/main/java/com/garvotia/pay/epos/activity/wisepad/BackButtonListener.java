/*
 * Forwards clicks on the view it is attached to into the activity's goBack, passing the clicked
 * view along.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.view.View;

/**
 * @Package com.garvotia.pay.epos.activity.wisepad
 * @ClassName: BackButtonListener
 * @Description: 返回按钮事件监听类
 */
class BackButtonListener implements View.OnClickListener {
	final ConnectBtPosActivity activity;

	BackButtonListener(ConnectBtPosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.goBack(view);
	}
}
