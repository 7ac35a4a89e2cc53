package com.garvotia.main.fragment;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

/** 境外卡所支持的银联 */
class SupportRangeClickListener implements View.OnClickListener {
	final ReceivablesFragment fragment;
	SupportRangeClickListener(final ReceivablesFragment fragment) {
		this.fragment = fragment;
	}
	/**
	 * Each click builds and shows a new dialog. Its content view is set before show() is called.
	 */
	@Override
	public void onClick(View arg0) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.create();
		// 设置內容區域
		builder.setView(LayoutInflater.from(fragment.getActivity())
				.inflate(2130903169, null));
		// 顯示訊息對話窗
		builder.show();
	}
}
