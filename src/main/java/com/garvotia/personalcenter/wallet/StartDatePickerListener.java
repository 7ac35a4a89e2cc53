/*
 * Points the activity's tipText at startDateText before opening dialog 0, so the date the picker
 * returns is written into the start-date field.
 */
package com.garvotia.personalcenter.wallet;

import android.view.View;
import android.view.View.OnClickListener;

class StartDatePickerListener implements OnClickListener {

	final SelectDateActivity activity;

	StartDatePickerListener(SelectDateActivity selectDateActivity) {
		this.activity = selectDateActivity;
	}

	@Override
	public void onClick(View v) {
		activity.tipText = activity.startDateText;
		activity.showDialog(0);
	}
}
