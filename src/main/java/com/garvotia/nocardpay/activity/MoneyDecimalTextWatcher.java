/*
 * Keeps the amount field to at most two decimal places, truncating rather than rounding whenever
 * more than two digits follow the point.
 */
package com.garvotia.nocardpay.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

class MoneyDecimalTextWatcher implements TextWatcher{
	final NoCardInputMoneyActivity activity;
	private boolean isChanged;
	MoneyDecimalTextWatcher(NoCardInputMoneyActivity activity){
		this.activity = activity;
		isChanged = false;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// isChanged is raised around the rewrite so the watcher call fired by setText below skips
		// straight through instead of re-entering.
		if (!isChanged) {
			String temp = s.toString();
			/** 如果字符中有'.',并且其后字符的长度大于3(直接保留两位小数就行了)*/
			if(temp.indexOf(".") >= 0
				&&temp.substring(temp.indexOf("."), temp.length()).length()>3){
				isChanged = true;
				BigDecimal b = new BigDecimal(temp);
				// ROUND_DOWN drops the extra digits. For example, "12.345" gives the tail ".345"
				// of length 4, so it becomes "12.34", while "12.34" has a tail of length 3 and is
				// left alone.
				b = b.setScale(2, BigDecimal.ROUND_DOWN);
				activity.amountInput.setText(b.toString());
				// The cursor is moved to the end because replacing the text would otherwise reset
				// it.
				activity.amountInput.setSelection(b.toString().length());
				isChanged = false;
			}
		}
	}
}
