/*
 * Receives the date picked in a DatePickerDialog and stores it on SelectDateActivity. It then
 * writes the date into whichever text view tipText points at, unless the date is after today, in
 * which case errorText shows a message instead.
 */
package com.garvotia.personalcenter.wallet;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.garvotia.base.tools.DateUtil;

import java.text.ParseException;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final SelectDateActivity activity;

	DateSetListener(SelectDateActivity selectDateActivity) {
		this.activity = selectDateActivity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.year = year;
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
		// 日选择结果
		long dateSpace = 0;
		// monthOfYear is zero-based, hence the +1 before formatting.
		activity.selectedDate = DateUtil.getFormatDay(activity.year + "-" + (activity.month + 1) + "-" + activity.day);
		try {
			activity.minDate = activity.sdf.parse(activity.today);
			activity.maxDate = activity.sdf.parse(activity.selectedDate);
			// Whole days from today to the selected date; any positive value means a future date.
			dateSpace = (activity.maxDate.getTime() - activity.minDate.getTime()) / (60 * 60 * 24 * 1000L);
			if (dateSpace > 0) {
				activity.errorText.setVisibility(View.VISIBLE);
				activity.errorText.setText("您选择的日期不正确，请重新选择！");
				return;
			} else {
				activity.errorText.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		activity.tipText.setText(activity.selectedDate);
	}

}
