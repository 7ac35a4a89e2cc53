/*
 * Keeps the withdraw amount field to at most two decimal places: after each edit it checks the
 * digits past the dot and, when there are more than two, rewrites the text of the activity's
 * amountEdit.
 */
package com.garvotia.personalcenter.wallet;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

class AmountTextWatcher implements TextWatcher {

	final WithDrawActivity activity;
	/**
	 * Set while this watcher rewrites the field, so any afterTextChanged call caused by its own
	 * setText returns at once instead of recursing.
	 */
	private boolean isChanged;

	AmountTextWatcher(WithDrawActivity withDrawActivity) {
		this.activity = withDrawActivity;
		isChanged = false;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (isChanged) {
			return;
		}
		String temp = s.toString();
		int posDot = temp.indexOf(".");
		if (posDot >= 0) {
			String bDigit = temp.substring(temp.indexOf("."), temp.length());
			// 小数部分超过两位时截断为两位
			if (bDigit.length() > 3) {
				isChanged = true;
				BigDecimal bd = new BigDecimal(temp);
				// Truncates without rounding, e.g. 12.349 becomes 12.34.
				bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
				String s1 = bd.toString();
				activity.amountEdit.setText(s1);
				activity.amountEdit.setSelection(s1.length());
				isChanged = false;
			}
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
