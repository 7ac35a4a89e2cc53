/*
 * Click handler that passes the clicked view straight to the signature activity's clearClick, so
 * the clearing logic lives in the activity.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.view.View;

class ClearSignatureListener implements View.OnClickListener{

	private final SignatureActivity activity;
	
	ClearSignatureListener(SignatureActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.clearClick(v);		
	}

}
