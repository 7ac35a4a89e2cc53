/*
 * Click handler that passes a tap on the TY bind screen's back button, with the tapped view, to
 * that activity's goBack.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.view.View;
import android.view.View.OnClickListener;

class TYBackListener implements OnClickListener {
	
	final BindEquipmentTYPosActivity tyActivity;
	
	TYBackListener(BindEquipmentTYPosActivity activity){
		this.tyActivity = activity;
	}

	@Override
	public void onClick(View v) {
		tyActivity.goBack(v);
	}

}
