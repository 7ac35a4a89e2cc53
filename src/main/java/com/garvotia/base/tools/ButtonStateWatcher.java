package com.garvotia.base.tools;

import android.text.Editable;
import android.text.TextWatcher;

class ButtonStateWatcher implements TextWatcher {
	final TextChangedListenerUtil util;

	ButtonStateWatcher(TextChangedListenerUtil util) {
		this.util = util;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		util.updateButtonState();
	}
}
