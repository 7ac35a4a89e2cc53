/*
 * Collects Bluetooth discovery results into the shared BlueConn.devicesByName map and the scan
 * dialog's list, keeping only named devices whose name contains BlueConn.BLUEPOSNAME. When the
 * adapter reports that discovery has finished, it cancels discovery and closes the scan dialog.
 */
package com.syberex.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BlueFoundReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        if(BluetoothDevice.ACTION_FOUND.equals(action)){
            BluetoothDevice btDev=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if(btDev!=null){
                String deviceName= btDev.getName();
                HXPos.logcat("find:"+deviceName);
                // The map is keyed by name, so a later device with the same name is ignored and
                // the first one found stays; a null name never matches.
                if (deviceName!=null && deviceName.indexOf(BlueConn.BLUEPOSNAME)>=0 && BlueConn.getObj().devicesByName.get(deviceName)==null){
                    BlueScanDlg.getObj().AddDevice(deviceName);
                    BlueConn.getObj().devicesByName.put(deviceName,btDev);
                    HXPos.logcat("add pos to list");
                }
            }
        }else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
            HXPos.logcat("BlueTooth Find Finisned");
            BlueConn.getObj().adapter.cancelDiscovery();
            BlueScanDlg.getObj().CloseDlg();
        }
    }
  
}
