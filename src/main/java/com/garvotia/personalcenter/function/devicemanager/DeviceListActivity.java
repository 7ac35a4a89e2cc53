/*
 * Shows the devices bound to the account and wires the add button to OpenInputSNListener. The list
 * is fetched through QueryDeviceListUtil on every onResume, so it refreshes each time the screen
 * returns to the front. onQuerySuccess installs a fresh adapter, and onQueryFailure builds a
 * dialog with cancel and refresh buttons.
 */
package com.garvotia.personalcenter.function.devicemanager;
import com.garvotia.R;

import android.os.Bundle;
import android.widget.ListView;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.personalcenter.adapter.DeviceListAdapter;
import com.garvotia.personalcenter.entity.DeviceList;
import com.garvotia.personalcenter.listener.QueryDeviceListListener;
import com.garvotia.personalcenter.util.QueryDeviceListUtil;
import com.garvotia.tools.cache.ExitApplication;

public class DeviceListActivity extends BaseActivity implements QueryDeviceListListener {

	MessageDialog messageDialog;
	DeviceList deviceList = new DeviceList();
	DeviceListAdapter deviceListAdapter;
	QueryDeviceListUtil queryDeviceListUtil;
	CustomColorsButton addButton;
	ListView deviceListView;
	String jumpLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addBindEquipmentActivity(DeviceListActivity.this);
		setContentView(R.layout.activity_device_list);
		// The caller must supply a JumpLabel extra, since getExtras() is used without a check.
		jumpLabel = getIntent().getExtras().getString("JumpLabel");
		deviceListView = (ListView) this.findViewById(R.id.device_list_view);
		addButton = (CustomColorsButton) findViewById(R.id.add_device_button);
		actionBarTextView = (ActionBarTextView) this.findViewById(R.id.actionbar);
		onConfigureActionBar(actionBarTextView);
		addButton.setOnClickListener(new OpenInputSNListener(DeviceListActivity.this));
		// Created here but first used in onResume, which Android calls after onCreate.
		queryDeviceListUtil = QueryDeviceListUtil.getQueryDeviceListUtil(mContext, DeviceListActivity.this);
	}

	protected void onConfigureActionBar(final ActionBarTextView actionBar) {
		actionBar.setTitle("设备管理");
		actionBar.setLeftActionButton(R.drawable.actionbab_back_button, new DeviceListBackListener(DeviceListActivity.this));
		actionBar.hideRightActionButton();
	}

	@Override
	public void onQuerySuccess(DeviceList deviceList) {
		// Each successful query replaces the adapter with one built on the returned list rather
		// than updating the old one.
		deviceListAdapter = new DeviceListAdapter(mContext, deviceList);
		deviceListView.setAdapter(deviceListAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		queryDeviceListUtil.QueryDeviceListHandler("");
	}
	
	@Override
	public void onQueryFailure(String errorMsg) {
		// A query that answers after the activity began finishing builds no dialog.
		if (isFinishing()) {
			return;
		}
		messageDialog = new MessageDialog(DeviceListActivity.this);
		messageDialog.setTitle("提示");
		messageDialog.setMessage("没有查询到您绑定的设备，请您刷新后重试。");
		messageDialog.setLeftButton("取消", new DeviceListDismissListener(DeviceListActivity.this));
		messageDialog.setRightButton("确定", new DeviceListRefreshListener(DeviceListActivity.this));
	}

}
