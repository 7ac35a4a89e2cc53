/*
 * Click handler that opens InputSNCodeActivity from the device list. It passes the list activity's
 * jumpLabel as the "JumpLabel" extra of the intent.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenInputSNListener implements OnClickListener {
	
	final DeviceListActivity deviceListActivity;
	OpenInputSNListener(DeviceListActivity activity){
		deviceListActivity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(deviceListActivity, InputSNCodeActivity.class);
		intent.putExtra("JumpLabel", deviceListActivity.jumpLabel);
		deviceListActivity.startActivity(intent);
	}

}
