/*
 * Handler for the abroad card's rate calculator button. It only shows a toast saying the rate
 * calculator was tapped.
 */
package com.garvotia.main.fragment;

import android.view.View;

import com.garvotia.base.tools.UIUtils;

/** 配置汇率计算器 */
class RateCalcClickListener implements View.OnClickListener {
	final ReceivablesFragment fragment;
	RateCalcClickListener(final ReceivablesFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		UIUtils.toast(fragment.getActivity(), "点击了汇率计算");
	}
}
