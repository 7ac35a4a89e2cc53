/*
 * Click handler that passes a tap on the bind screen's back button, with the tapped view, to that
 * activity's goBack.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.view.View;
import android.view.View.OnClickListener;

class BindBackListener implements OnClickListener {
	
	final BindEquipmentMI1210PosActivity bindActivity;
	
	BindBackListener(BindEquipmentMI1210PosActivity activity){
		this.bindActivity = activity;
	}

	@Override
	public void onClick(View v) {
		bindActivity.goBack(v);
	}

}
