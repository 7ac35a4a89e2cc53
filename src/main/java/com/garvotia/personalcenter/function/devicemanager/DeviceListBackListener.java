/*
 * Click handler that passes a back-button tap on the device list screen, with the tapped view, to
 * the activity's goBack.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.view.View;
import android.view.View.OnClickListener;

class DeviceListBackListener implements OnClickListener {
	
	final DeviceListActivity deviceListActivity;
	
	DeviceListBackListener(DeviceListActivity activity){
		deviceListActivity = activity;
	}

	@Override
	public void onClick(View v) {
		deviceListActivity.goBack(v);
	}

}
