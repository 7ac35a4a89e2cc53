/*
 * Toggles the agreement checkbox: state flips between 0 and 1, and the image switches to the blue
 * circle or the grey circle to match.
 */
package com.garvotia.login;
import com.garvotia.R;

import android.view.View;

//勾选或者取消
class BindCardToggleClickListener implements View.OnClickListener {

	final BindCardActivity activity;
	BindCardToggleClickListener(BindCardActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Any state other than 0 or 1 leaves both the image and the state unchanged.
		switch (activity.state) {
		case 0:
			activity.agreementImage.setBackgroundResource(R.drawable.blue_circle);
			activity.state = 1;
			break;
		case 1:
			activity.agreementImage.setBackgroundResource(R.drawable.grey_circle);
			activity.state = 0;
			break;
		}
		
	}

}
