/*
 * On every spinner selection, copies the month spinner's current item text into the activity's
 * month field. The position argument is ignored, and clearing the selection changes nothing.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;
import android.widget.AdapterView;

class CvvBankSelectedListener implements AdapterView.OnItemSelectedListener {
	final NoCardInputCVVActivity activity;
	CvvBankSelectedListener(NoCardInputCVVActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.month = activity.monthSpinner.getSelectedItem().toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
