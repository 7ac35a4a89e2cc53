package com.garvotia.login;

import android.text.Editable;
import android.text.TextWatcher;

// 提现卡号输入监听：输满前八位(卡BIN)后查询所属银行
class BindCardTextWatcher implements TextWatcher {

	final BindCardActivity activity;

	BindCardTextWatcher(BindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() >= 8 && !s.toString().substring(0, 8).equals(activity.cardBin)) {
			activity.cardBin = s.toString().substring(0, 8);
			activity.knowbank();
		}
	}
}
