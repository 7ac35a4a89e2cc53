/*
 * Records the tapped row's device as selectedDevice and stops discovery; the connect button later
 * uses that selection.
 */
package com.cylalix.bluetooth.manage.util;

import android.content.DialogInterface;

class DeviceSelectListener implements DialogInterface.OnClickListener {
	final BlueToothUtil blueToothUtil;

	DeviceSelectListener(BlueToothUtil blueToothUtil) {
		this.blueToothUtil = blueToothUtil;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BlueToothConfig.cancelDiscovery();

		System.out.println("whichButton:" + which);
		System.out.println("keys[whichButton]:"
				+ BlueToothUtil.items.get(which).getName());
		// which is the adapter position, and it matches items because the adapter is backed by
		// that same list.
		blueToothUtil.selectedDevice = BlueToothUtil.items.get(which)
				.getDevice();

		System.out.println("reader"
				+ String.valueOf(blueToothUtil.selectedDevice));
	}
}
