/*
 * Click handler that restores the signature screen's OK button, closes its progress dialog and
 * then dismisses its message dialog.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.view.View;

class CancelProgressListener implements View.OnClickListener{

	private final SignatureActivity activity;
	
	CancelProgressListener(SignatureActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.okButton.setVisibility(View.VISIBLE);
		activity.cancleProgressDialog();
		activity.messageDialog.dismiss();
	}

}
