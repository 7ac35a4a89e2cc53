/*
 * Keeps the editable cardholder name field equal to its StringUtil.stringFilterEdit result while
 * the user types. Only onTextChanged does any work.
 */
package com.garvotia.personalcenter.function.commoncard;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvotia.base.tools.StringUtil;

class CardholderNameWatcher implements TextWatcher {
	CardholderNameWatcher(AddCard_InputCardNumberActivity activity) {
		this.activity = activity;
	}

	final AddCard_InputCardNumberActivity activity;

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The raw text is also stored in activity.cardholderName. The field is rewritten only when
		// filtering changed it, and the cursor is then moved to the end because setText resets the
		// selection.
		activity.cardholderName = activity.cardholderNameEdit.getText().toString();
		String stringFilter = StringUtil.stringFilterEdit(activity.cardholderName.toString());
		if (!activity.cardholderName.equals(stringFilter)) {
			activity.cardholderNameEdit.setText(stringFilter);
			activity.cardholderNameEdit.setSelection(stringFilter.length());
		}

	}
}
