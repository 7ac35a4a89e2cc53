/*
 * Opens the message list after clearing the unread indicator. If a badge exists it is hidden, and
 * the cached system notice renew count is set to zero before the activity starts.
 */
package com.garvotia.main.fragment;

import android.content.Intent;
import android.view.View;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.system.activity.MessageListActivity;

class MessageClickListener implements View.OnClickListener {
	final PersonalCenterFragment fragment;
	MessageClickListener(final PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		// The fragment may have no badge, so it is checked before being hidden.
		if (fragment.badge != null) {
			fragment.badge.hide();
			fragment.badge.setVisibility(View.INVISIBLE);
		}

		CacheUtil.setSystemNoticeRenewCount(fragment.getActivity(), 0);
		fragment.intent = new Intent(fragment.getActivity(), MessageListActivity.class);
		fragment.startActivity(fragment.intent);
	}
}
