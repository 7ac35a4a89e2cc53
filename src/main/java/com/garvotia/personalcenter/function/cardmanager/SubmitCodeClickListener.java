/*
 * Checks the input before submission: it hides the keyboard, stores the typed text in the
 * activity, and calls checkcode only when both sid and code are present.
 */
package com.garvotia.personalcenter.function.cardmanager;

import android.view.View;

import com.garvotia.base.tools.UIUtils;
import com.garvotia.tools.encrypt.StringUtil;

/**
 * description:提交验证码
 */
class SubmitCodeClickListener implements View.OnClickListener{
	private final CardManageGetCodeActivity activity;
	SubmitCodeClickListener(CardManageGetCodeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		/**
		 * 隐藏键盘
		 */
		UIUtils.hideInputMethod(v);
		activity.code = activity.codeEditText.getText().toString();

		// sid is set only by onSearchSuccess, so passing this check also means getcode ran and
		// mobile is filled.
		if (StringUtil.isEmpty(activity.sid)) {
			activity.tipText.setVisibility(View.VISIBLE);
			activity.tipText.setText("请获取验证码");
		} else if(StringUtil.isEmpty(activity.code)){
			activity.tipText.setVisibility(View.VISIBLE);
			activity.tipText.setText("请输入验证码");
		} else {
			activity.checkcode();
		}
	}
}
