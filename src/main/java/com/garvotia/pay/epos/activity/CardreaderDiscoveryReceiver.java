/*
 * Maintains CardreaderActivity's foundDevices list from Bluetooth broadcasts. Bond-state changes
 * remove a device, and newly found devices whose names start with an accepted prefix are added.
 * Every broadcast then redraws the adapter.
 */
package com.garvotia.pay.epos.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvotia.tools.encrypt.StringUtil;

class CardreaderDiscoveryReceiver extends BroadcastReceiver { 
	final CardreaderActivity activity;

	CardreaderDiscoveryReceiver(CardreaderActivity activity) {
		this.activity = activity;
	}
    @SuppressLint({ "NewApi", "NewApi", "NewApi" })
	public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // The search button is reset to the finished text on every broadcast, not only when
      // discovery ends.
      activity.searchButton.hideProgressBar();
  	  activity.searchButton.setSearchText("搜索完成");
      intent.getExtras();
		if (action.endsWith(".BOND_STATE_CHANGED")) {
			BluetoothDevice btDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			this.activity.foundDevices.remove(btDevice);
		}
        if(BluetoothDevice.ACTION_FOUND.equals(action)){  
           BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);  
           if (!this.activity.foundDevices.contains(device)) {
        	  if (!this.activity.foundDevices.contains(device)){
        		  if (!StringUtil.isBlank(device.getName())){
        			  // A device is listed only if its name is non-blank and begins with one of
        			  // these two prefixes; other devices are ignored.
        			  if ((device.getName().startsWith("C-ME"))||(device.getName().startsWith("L-ME15"))) {
        				  this.activity.foundDevices.add(device);
        			  }
        			  
        		  }
        	  }
		   }
        }
		this.activity.bluetoothDeviceAdapter.notifyDataSetChanged();
      }

}
