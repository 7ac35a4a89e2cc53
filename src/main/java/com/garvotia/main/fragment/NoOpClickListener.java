/*
 * Click handler that does nothing; it keeps the personal center fragment but never uses it.
 */
package com.garvotia.main.fragment;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final PersonalCenterFragment fragment;
	NoOpClickListener(final PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
	}
}
