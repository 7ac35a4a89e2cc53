/*
 * Click handler that closes the message dialog of the activity it reaches through the activity
 * field of the given TimeoutHandler.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogListener implements OnClickListener {
	
	final TimeoutHandler holder;
	
	DismissDialogListener(TimeoutHandler messageHolder){
		this.holder = messageHolder;
	}

	@Override
	public void onClick(View v) {
		holder.activity.messageDialog.dismiss();
	}

	

}
