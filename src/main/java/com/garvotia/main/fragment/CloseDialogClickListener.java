/*
 * Dismisses the receivables fragment's notice dialog. NextNoticeClickListener installs it as the
 * button once the last unread notice has been shown.
 */
package com.garvotia.main.fragment;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
	final NextNoticeClickListener parentListener;
	CloseDialogClickListener(final NextNoticeClickListener parentListener) {
		this.parentListener = parentListener;
	}
	@Override
	public void onClick(View v1) {
		parentListener.fragment.messageDialog.dismiss();
	}
}
