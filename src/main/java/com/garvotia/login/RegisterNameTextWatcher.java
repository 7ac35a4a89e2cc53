/*
 * Filters the registration name field as the user types. The text is passed through
 * StringUtil.stringFilterEdit. When the result differs, the field text is replaced and the cursor
 * is moved to the end.
 */
package com.garvotia.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvotia.base.tools.StringUtil;

class RegisterNameTextWatcher implements TextWatcher {

	final RegisterActivity activity;

	RegisterNameTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		activity.name = activity.nameEdit.getText().toString();

		String filterStr = StringUtil.stringFilterEdit(activity.name
				.toString());
		// setText fires this watcher again; this comparison keeps a name that is already filtered
		// from being rewritten a second time.
		if (!activity.name.equals(filterStr)) {

			activity.nameEdit.setText(filterStr);

			activity.nameEdit.setSelection(filterStr.length());

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
