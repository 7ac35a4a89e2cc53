/*
 * Moves the notice dialog on to the next unread notice. It shows the notice at unreadIndex, marks
 * it READ, saves noticeList to the cache, then advances the index.
 */
package com.garvotia.main.fragment;

import android.view.View;

import com.garvotia.base.tools.CacheUtil;

// 下一条
class NextNoticeClickListener implements View.OnClickListener {
	final ReceivablesFragment fragment;
	NextNoticeClickListener(final ReceivablesFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.messageDialog.setMessage(fragment.unreadNotices.get(fragment.unreadIndex).getNoticeContent());
		fragment.unreadNotices.get(fragment.unreadIndex).setNoticeStatus("READ");
		CacheUtil.setSystemNotices(fragment.getActivity(), fragment.noticeList);
		fragment.unreadIndex++;
		// Once the index reaches the list size (for example 3 with three unread notices), the
		// button is swapped for a close button.
		if (fragment.unreadNotices.size() == fragment.unreadIndex) {
			fragment.messageDialog.setRightButton("关闭", new CloseDialogClickListener(this));
		}
	}
}
