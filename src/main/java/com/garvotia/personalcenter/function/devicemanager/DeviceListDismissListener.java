/*
 * Click handler that closes the device list activity's messageDialog. The field is read on every
 * click, so the dialog must exist by then.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.view.View;
import android.view.View.OnClickListener;

class DeviceListDismissListener implements OnClickListener {
	
	final DeviceListActivity deviceListActivity;
	DeviceListDismissListener(DeviceListActivity activity){
		deviceListActivity = activity;
	}

	@Override
	public void onClick(View v) {
		deviceListActivity.messageDialog.dismiss();
	}

	

}
