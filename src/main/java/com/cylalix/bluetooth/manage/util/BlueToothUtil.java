/*
 * Drives device listing and selection. The constructor registers a BlueToothReceiver, handed the
 * Handler, for device-found, bond, scan-mode, adapter-state and ACL connect and disconnect
 * broadcasts. It then resets the shared list and connection flag and builds a single-choice dialog
 * bound to that list. listDevice and notifyDataChange merge the device map into items by MAC, and
 * the dialog's listeners work on this instance's selectedDevice and the static fields. The
 * receiver stays registered on the context until unRegisteReceiver is called.
 */
package com.cylalix.bluetooth.manage.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.ArrayAdapter;

import com.cylalix.bluetooth.manage.BlueToothManage;
import com.cylalix.bluetooth.manage.inter.IBlueToothMsg;
import com.cylalix.bluetoothsdk.BlueToothApi;

import java.util.ArrayList;
import java.util.Map;

public class BlueToothUtil implements IBlueToothMsg {

	private Context context;
	private BroadcastReceiver receiver;
	public static ProgressDialog mProgressDialog = null;
	Handler handler;
	BlueToothManage<Boolean, Context, Object> manager = null;

	public static Dialog mDialog = null;

	/**
	 * Backing list of the dialog adapter; it is static, so a new instance replaces it along with
	 * adapter and mDialog.
	 */
	public static ArrayList<BluetoothStruct> items;

	// 蓝牙ACL连接状态
	public static volatile boolean ACL_BT_CONN_STATE = false;

	public static ArrayAdapter<BluetoothStruct> adapter = null;

	public BlueToothUtil(BlueToothManage manager, Context context, Handler handler) {
		this.context = context;
		this.manager = manager;
		this.handler = handler;
		this.receiver = new BlueToothReceiver(handler);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		localIntentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		localIntentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		localIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		localIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		localIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		context.registerReceiver(receiver, localIntentFilter);

		// Must be created before initDialog, since the adapter is bound to this exact list object.
		items = new ArrayList<>();
		ACL_BT_CONN_STATE = false;
		initDialog(context);
	}

	/**
	 * Linear search by MAC that returns -1 when absent; stored MACs are never null because
	 * notifyDataChange skips null ones.
	 */
	private int indexOfMac(String mac, ArrayList<BluetoothStruct> structures) {
		for (int i = 0; i < structures.size(); i++) {
			if (structures.get(i).getMac().equals(mac)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Any exception from dismiss, including a null dialog, is ignored; this is also called from
	 * ConnectThread and ConnectWaitThread.
	 */
	void dismissDialog(final Dialog mDialog, final boolean ConnState) {
		try {
			mDialog.dismiss();
		} catch (Exception e) {
		}
	}

	public static boolean cancelDiscovery() {
		return BlueToothConfig.cancelDiscovery();
	}

	public static boolean startDiscovery() {
		return BlueToothConfig.startDiscovery();
	}

	private void initDialog(Context context) {

		adapter = new ArrayAdapter<BluetoothStruct>(context, android.R.layout.select_dialog_singlechoice, items);

		// No row is checked at first (index -1); the positive button rescans and the negative
		// button starts the connection.
		mDialog = new AlertDialog.Builder(context).setTitle("请选择蓝牙设备").setSingleChoiceItems(adapter, -1, new DeviceSelectListener(this)).setPositiveButton("重新扫描", new RescanClickListener(this)).setNegativeButton("确定连接", new ConnectClickListener(this))
				.setOnCancelListener(new DialogCancelListener(this)).create();
	}

	public void closeBluetoothConnection() {
		if (BlueToothConfig.isDialogVisible()) {
			handler.obtainMessage(7).sendToTarget();
		}
		BlueToothApi.disconnectDevice();
	}

	public void closeProgressDialog() {
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Both modes merge the map into items, but only dialog mode shows the dialog, and it is shown
	 * only if not already visible.
	 */
	public void listDevice(Context context, Map<String, BluetoothDevice> map, Handler handler) {

		if (BlueToothConfig.isDialogVisible()) {

			notifyDataChange(map);

			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		} else {
			notifyDataChange(map);

		}
	}

	public void notifyDataChange(Map<String, BluetoothDevice> map) {
		// Iterates over a copy of the keys so map changes during the loop don't disturb it; a key
		// cleared meanwhile yields a null device and is skipped.
		String[] keys = map.keySet().toArray(new String[0]);
		for (String key : keys) {
			BluetoothDevice device = map.get(key);
			if (device == null)
				continue;
			String name = device.getName();
			String mac = device.getAddress();
			BluetoothStruct obj = new BluetoothStruct(name, mac, device);
			// Devices without a name are never listed.
			if (name == null || mac == null || device == null) {
				continue;
			}
			// A known MAC keeps its row and name but gets the fresh device object; an unknown MAC
			// is appended. Rows are therefore in first-seen order, and this method never removes
			// one.
			int flag = indexOfMac(mac, items);
			if (flag < 0)
				items.add(obj);
			else
				items.get(flag).setDevice(device);
		}
		if (BlueToothConfig.isDialogVisible()) {
			if (null != adapter)
				adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Any earlier progress dialog is closed first so only one exists, and the new one cannot be
	 * cancelled by the user.
	 */
	public void showProgressDialog(String msg) {
		closeProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setIcon(android.R.drawable.ic_dialog_alert);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	public void unRegisteReceiver() {
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Set by DeviceSelectListener, cleared by RescanClickListener and read by ConnectThread.
	 */
	BluetoothDevice selectedDevice;

}
