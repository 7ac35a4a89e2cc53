/*
 * Dismisses the receivables fragment's notice dialog, used as the close button when there is
 * exactly one unread notice.
 */
package com.garvotia.main.fragment;

import android.view.View;

// 关闭对话
class CloseNoticeClickListener implements View.OnClickListener {
	final ReceivablesFragment fragment;
	CloseNoticeClickListener(final ReceivablesFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.messageDialog.dismiss();
	}
}
