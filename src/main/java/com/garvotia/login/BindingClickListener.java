package com.garvotia.login;

import android.view.View;

// 绑定设备按钮监听
class BindingClickListener implements View.OnClickListener {

	final RegisterCompleteActivity activity;

	BindingClickListener(RegisterCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bindingBtn(v);
	}

}
