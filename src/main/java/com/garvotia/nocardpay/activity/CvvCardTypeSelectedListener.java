/*
 * On every selection, copies the year spinner's current item text into the activity's year field.
 * It reads the spinner itself rather than the callback's position, and clearing the selection does
 * nothing.
 */
package com.garvotia.nocardpay.activity;

import android.view.View;
import android.widget.AdapterView;

class CvvCardTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	final NoCardInputCVVActivity activity;
	CvvCardTypeSelectedListener(NoCardInputCVVActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.year = activity.yearSpinner.getSelectedItem().toString();
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
