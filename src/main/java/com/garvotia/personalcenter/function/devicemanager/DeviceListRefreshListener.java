/*
 * Click handler that starts a new device list query with an empty argument through the activity's
 * queryDeviceListUtil, and then closes the activity's messageDialog.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.view.View;
import android.view.View.OnClickListener;

class DeviceListRefreshListener implements OnClickListener {
	
	final DeviceListActivity deviceListActivity;
	DeviceListRefreshListener(DeviceListActivity activity){
		this.deviceListActivity = activity;
	}

	@Override
	public void onClick(View v) {
		deviceListActivity.queryDeviceListUtil.QueryDeviceListHandler("");
		deviceListActivity.messageDialog.dismiss();
	}

	

}
