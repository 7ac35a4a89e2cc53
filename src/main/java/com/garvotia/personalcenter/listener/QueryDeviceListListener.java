/*
 * Device list query callback: success receives a DeviceList, and failure receives a message.
 */
package com.garvotia.personalcenter.listener;

import com.garvotia.personalcenter.entity.DeviceList;

public interface QueryDeviceListListener {
	
	public void onQuerySuccess(DeviceList deviceList);
	
	public void onQueryFailure(String msg);
	
}
