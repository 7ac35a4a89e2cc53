/*
 * Click handler that only dismisses the card-swipe activity's cancel dialog. It does not touch the
 * connection or any other activity state.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.view.View;

class DismissDialogListener implements View.OnClickListener{

	private final SwingCardActivity activity;
	
	DismissDialogListener(SwingCardActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.cancelDialog.dismiss();
	}

}
