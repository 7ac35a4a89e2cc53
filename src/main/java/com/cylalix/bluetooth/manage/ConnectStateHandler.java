/*
 * Turns connection events into UI feedback: progress dialogs and toasts are shown only when
 * BlueToothConfig allows them, using the manager's context and the static bluetoothUtil. A
 * disconnect event clears the recorded link state, and each found device is added to the shared
 * device map before the whole map is listed again.
 */
package com.cylalix.bluetooth.manage;

import android.bluetooth.BluetoothDevice;
import android.widget.Toast;

import com.cylalix.bluetooth.manage.abs.BlueToothConnHandler;
import com.cylalix.bluetooth.manage.util.BlueToothConfig;

/*****************************************************************************
 * Descrpition: 蓝牙连接状态监听
 *****************************************************************************/
class ConnectStateHandler extends BlueToothConnHandler{
	
	/**
	 * Gives access to mContext and closeBlueTooth; needs init to have set the context before any
	 * toast.
	 */
	final BlueToothManage manager ;
	
	ConnectStateHandler(BlueToothManage blueToothManage){
			manager = blueToothManage;
	}
	@Override
	public void onBlueToothDevice_CloseBluetooth() {
		manager.closeBlueTooth();
	}

	@Override
	public void onBlueToothDevice_ConnectFail() {
		if (BlueToothConfig.isDialogVisible()) {
			BlueToothManage.bluetoothUtil.closeProgressDialog();
		}
		if (BlueToothConfig.isToastVisible()) {
			Toast.makeText(manager.mContext, "蓝牙连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBlueToothDevice_ConnectSuccess() {
		if (BlueToothConfig.isDialogVisible()) {
			BlueToothManage.bluetoothUtil.closeProgressDialog();
		}

		if (BlueToothConfig.isToastVisible()) {
			Toast.makeText(manager.mContext, "蓝牙连接成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBlueToothDevice_Connecting() {
		if (BlueToothConfig.isDialogVisible()) {
			BlueToothManage.bluetoothUtil.showProgressDialog("正在连接设备 ...");
		}
	}

	@Override
	public void onBlueToothDevice_Disconnect() {
		// Cleared before any UI step, so isConnected reports false even if no dialog or toast is
		// shown.
		BlueToothConfig.BT_CONN_STATE = false;
		if (BlueToothConfig.isDialogVisible()) {
			BlueToothManage.bluetoothUtil.closeProgressDialog();
		}
		if (BlueToothConfig.isToastVisible()) {
			Toast.makeText(manager.mContext, "蓝牙连接断开", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBlueToothDevice_Disconnecting() {
		if (BlueToothConfig.isDialogVisible()) {
			BlueToothManage.bluetoothUtil.showProgressDialog("正在断开设备 ...");
		}
	}

	@Override
	public void onBlueToothDevice_Found(BluetoothDevice device) {
		BlueToothConfig.addDevice(device);

		// Passes this handler along, so listing the devices can raise further events here.
		BlueToothManage.bluetoothUtil.listDevice(manager.mContext, BlueToothConfig.getDeviceMap(),
				this);
	}

}
