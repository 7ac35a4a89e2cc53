/*
 * Handles pairing requests. When the device name starts with BLUEPOSNAME, it sets the PIN from
 * BlueConn.strPsw, cancels the user prompt and creates the bond through ClsUtils. Other devices
 * are left alone, and any exception is printed.
 */
package com.syberex.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothConnectActivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"android.bluetooth.device.action.PAIRING_REQUEST")) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			try {
				if (device.getName() != null
						&& device.getName().startsWith(BlueConn.BLUEPOSNAME)) {
					ClsUtils.setPin(device.getClass(), device, BlueConn.strPsw);// 手机和蓝牙配对码需要一致
					// Sleeps for half a second on the broadcast thread between setting the PIN and
					// cancelling the prompt.
					Thread.sleep(500);
					ClsUtils.cancelPairingUserInput(device.getClass(), device);
					ClsUtils.createBond(device.getClass(), device);

					HXPos.logcat("Bond bluetooth device " + device.getName() +" ok "+device.getBondState());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
	}

}
