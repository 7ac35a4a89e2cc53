/*
 * Shows a dialog whose content is the dialog_support_range layout, inflated again on every click.
 */
package com.garvotia.main.fragment;

import com.garvotia.R;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

/** 境外卡所支持的银联 */
class SupportRangeClickListener implements View.OnClickListener {
	final ReceivablesFragment fragment;
	SupportRangeClickListener(final ReceivablesFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View arg0) {
		// show() at the end builds and displays the dialog, so it uses the view set after the
		// create() call.
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.create();
		// 设置內容區域
		builder.setView(LayoutInflater.from(fragment.getActivity())
				.inflate(R.layout.dialog_support_range, null));
		// 顯示訊息對話窗
		builder.show();
	}
}
