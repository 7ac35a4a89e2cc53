/*
 * Shows one shared dialog listing device names found during a scan. showScanDlg builds a fresh
 * adapter over the devices list, clears the list and shows an AlertDialog whose item and cancel
 * listeners receive this object. AddDevice appends a name and refreshes the list, so it needs
 * showScanDlg first, as does CloseDlg.
 */
package com.syberex.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlueScanDlg {
	static BlueScanDlg instance = null;
	ArrayAdapter<String> adapter;
	List<String> devices = new ArrayList<String>();
	public boolean dialogCancelClosed=false;
	public static BlueScanDlg getObj() {
		if (instance == null) {
			instance = new BlueScanDlg();
		}
		return instance;
	}

	/**
	 * Null names are skipped; duplicates are kept.
	 */
	public void AddDevice(String deviceinfo) {
		if (deviceinfo != null) {
			devices.add(deviceinfo);
			adapter.notifyDataSetChanged();
		}

	}
	public int selectIndex = 0;
	AlertDialog dialog;
	
	public void CloseDlg()
	{
		dialog.dismiss();
	}
	
	public void showScanDlg(Context ctx) {
		adapter= new ArrayAdapter<String>(ctx.getApplicationContext(),android.R.layout.select_dialog_item, devices);
		devices.clear();
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("配对密码为设备后4位数字\n点选设备名称连接");
		builder.setAdapter(adapter, new BlueDeviceClickListener(this));
		builder.setNegativeButton("取消", new BlueCancelClickListener(this));
		dialog = builder.create();
		dialog.show();
		dialogCancelClosed=false;
	}
}
