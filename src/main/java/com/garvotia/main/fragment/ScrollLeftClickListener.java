/*
 * Scrolls the personal center fragment's stats scroll view one step left by calling arrowScroll
 * with FOCUS_LEFT.
 */
package com.garvotia.main.fragment;

import android.view.View;

class ScrollLeftClickListener implements View.OnClickListener {
	final PersonalCenterFragment fragment;
	ScrollLeftClickListener(final PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.statsScrollView.arrowScroll(View.FOCUS_LEFT);
	}
}
