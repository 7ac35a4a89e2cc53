/*
 * Copies the month spinner's current selection, as a string, into the month field of
 * AddCard_Input_InformationActivity each time an item is selected.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.view.View;
import android.widget.AdapterView;

// 月下拉框选择listener
class CardSpinnerTwoSelectListener implements AdapterView.OnItemSelectedListener
{

	final AddCard_Input_InformationActivity activity;

	CardSpinnerTwoSelectListener(final AddCard_Input_InformationActivity addcard_input_informationactivity)
	{
		activity = addcard_input_informationactivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// The value is read from monthSpinner itself rather than from the position argument.
		activity.month = activity.monthSpinner.getSelectedItem().toString();
	}

	/**
	 * When nothing is selected, the last stored month is left unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

}
