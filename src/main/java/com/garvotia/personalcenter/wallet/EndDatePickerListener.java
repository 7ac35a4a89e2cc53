/*
 * Points the activity's tipText at endDateText before opening dialog 0, so the picked date lands
 * in the end-date field.
 */
package com.garvotia.personalcenter.wallet;

import android.view.View;
import android.view.View.OnClickListener;

class EndDatePickerListener implements OnClickListener {

	final SelectDateActivity activity;

	EndDatePickerListener(SelectDateActivity selectDateActivity) {
		this.activity = selectDateActivity;
	}

	@Override
	public void onClick(View v) {
		activity.tipText = activity.endDateText;
		activity.showDialog(0);
	}
}
