/*
 * Scrolls the personal center fragment's stats scroll view one step right by calling arrowScroll
 * with FOCUS_RIGHT.
 */
package com.garvotia.main.fragment;

import android.view.View;

class ScrollRightClickListener implements View.OnClickListener {
	final PersonalCenterFragment fragment;
	ScrollRightClickListener(final PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.statsScrollView.arrowScroll(View.FOCUS_RIGHT);
	}
}
