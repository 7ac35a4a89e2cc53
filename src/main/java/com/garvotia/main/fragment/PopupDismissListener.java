/*
 * When a popup is dismissed, sets the personal center fragment's background alpha back to fully
 * opaque (1f).
 */
package com.garvotia.main.fragment;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final PersonalCenterFragment fragment;
	PopupDismissListener(final PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onDismiss() {
		fragment.backgroundAlpha(1f);
	}
}
