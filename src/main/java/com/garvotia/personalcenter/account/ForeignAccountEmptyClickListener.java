/*
 * Holds a ForeignAccountActivity reference, but its onClick body is empty, so clicks on the view
 * it is set on have no effect.
 */
package com.garvotia.personalcenter.account;

import android.view.View;

class ForeignAccountEmptyClickListener implements View.OnClickListener {
	final ForeignAccountActivity activity;

	ForeignAccountEmptyClickListener(ForeignAccountActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View v) {
		
	}
}
