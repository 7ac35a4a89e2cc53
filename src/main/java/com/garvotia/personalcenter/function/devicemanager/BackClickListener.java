/*
 * Passes every click, with its view, to goBack on the BaseBindPosActivity given at construction.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.view.View;

// 返回按钮监听
class BackClickListener implements View.OnClickListener {

	private final BaseBindPosActivity activity;

	BackClickListener(final BaseBindPosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.goBack(view);
	}

}
