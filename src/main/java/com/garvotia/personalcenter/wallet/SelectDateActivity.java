/*
 * Lets the user pick a start and end date, both starting at today's date, and returns them to the
 * caller as the "startdate" and "enddate" extras with result code 1. Click listeners for the two
 * date rows and the confirm button are separate classes that receive this activity. yes() reads
 * the dates back from the text views and rejects a start after the end. onCreateDialog builds the
 * picker for dialog id 0 from the year, month and day saved in initView.
 */
package com.garvotia.personalcenter.wallet;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.DateUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectDateActivity extends BaseActivity {

	private CustomColorsButton confirmButton;
	private String startDate;
	private String endDate;
	TextView startDateText, endDateText;
	LinearLayout startDateLayout, endDateLayout;
	Date startDateValue;
	Date endDateValue;
	Date minDate, maxDate;
	TextView errorText, tipText;
	ActionBarTextView actionBar;

	/**
	 * yes() parses the text views with this pattern, so text written into them must use the same
	 * yyyy-MM-dd form.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	String selectedDate, today;
	int year, month, day;

	final void yes() {
		startDate = startDateText.getText().toString();
		endDate = endDateText.getText().toString();
		try {
			startDateValue = sdf.parse(startDate);
			endDateValue = sdf.parse(endDate);
			// Gives the difference in whole days: a start one day after the end yields 86400000 /
			// 86400000 = 1 and is rejected, while equal dates yield 0 and are accepted.
			long between = (startDateValue.getTime() - endDateValue.getTime()) / (1000 * 3600 * 24);
			if (between > 0) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText("您选择的日期不正确，请重新选择！");
			} else {
				errorText.setVisibility(View.GONE);
				Intent i = new Intent();
				i.putExtra("startdate", startDate);
				i.putExtra("enddate", endDate);
				// Result code 1 is the value SwingcardMenuActivity checks before applying the
				// returned range.
				setResult(1, i);
				finish();
			}
		} catch (ParseException e) {
			// On a parse failure the trace is only printed; the activity stays open and the error
			// text is left as it was.
			e.printStackTrace();
		}
	}

	public void initView() {
		startDateText = (TextView) findViewById(R.id.start_date);
		endDateText = (TextView) findViewById(R.id.end_date);
		startDateLayout = (LinearLayout) findViewById(R.id.start_date_layout);
		endDateLayout = (LinearLayout) findViewById(R.id.end_date_layout);
		confirmButton = (CustomColorsButton) findViewById(R.id.btn_yes);
		errorText = (TextView) findViewById(R.id.tip_error_text);
		actionBar = (ActionBarTextView) findViewById(R.id.actionbar_wallet);
		onConfigureActionBar(actionBar);

		confirmButton.setOnClickListener(new ConfirmDateListener(this));
		startDateLayout.setOnClickListener(new StartDatePickerListener(this));
		endDateLayout.setOnClickListener(new EndDatePickerListener(this));
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero, so one is added before the text is formatted.
		today = DateUtil.getFormatDay(year + "-" + (month + 1) + "-" + day);
		startDateText.setText(today);
		endDateText.setText(today);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the end date is taken from a returned result; the start date text is left
		// unchanged.
		if (data != null) {
			Bundle res = data.getExtras();
			String endDate = res.getString("enddate");
			endDateText.setText(endDate);
		}
	}

	/**
	 * Field initializer, so the listener is created before onCreate runs and is reused by every
	 * picker built in onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any earlier date error each time the screen returns to the foreground.
		errorText.setVisibility(View.GONE);
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("自定义时间范围");
		actionBar.setLeftActionButton(R.drawable.select_return_background, new FinishDateActivityListener(this));
		actionBar.hideRightActionButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_selectdate);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 0:
				// The picker opens on the date captured in initView, not on the date currently
				// shown in the text.
				return new DatePickerDialog(this, dateSetListener, year, month, day);
			default:
				return null;
		}

	}

}
