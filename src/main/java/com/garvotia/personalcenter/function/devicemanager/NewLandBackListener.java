/*
 * Click handler that passes a tap on the NewLand bind screen's back button, with the tapped view,
 * to that activity's goBack.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.view.View;
import android.view.View.OnClickListener;

class NewLandBackListener implements OnClickListener {
	
	final BindEquipmentNewLandPosActivity newLandActivity;
	
	NewLandBackListener(BindEquipmentNewLandPosActivity activity){
		this.newLandActivity = activity;
	}

	@Override
	public void onClick(View v) {
		newLandActivity.goBack(v);
	}

}
