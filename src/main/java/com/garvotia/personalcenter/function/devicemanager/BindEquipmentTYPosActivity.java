/*
 * Lets the user pick a scanned Bluetooth POS terminal and bind it for the serial number queried
 * earlier, using the DeviceApi obtained from TyDevice. onCreate gets that API, reads the query
 * result, caller label and company id from the intent, runs initView and starts a scan. Search
 * results arrive through onSearchSuccess and onSearchComplete. connect passes the chosen address
 * and company id to TYPosConnectUtil. Its callbacks show errors as toasts or, after a bind, update
 * the cached device models and open BindSuccesDialog.
 */
package com.garvotia.personalcenter.function.devicemanager;
import com.garvotia.R;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.listener.BluetoothListener;
import com.garvotia.base.tools.BluetoothUtil;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.ButtonInItem;
import com.garvotia.base.view.SearchButton;
import com.garvotia.pay.epos.adapter.BluetoothDeviceAdapter;
import com.garvotia.pay.epos.bluetooth.TyDevice;
import com.garvotia.personalcenter.entity.BindPosReq;
import com.garvotia.personalcenter.entity.InputSNRes;
import com.garvotia.personalcenter.listener.PosBindListener;
import com.garvotia.personalcenter.listener.TYPosConnectListener;
import com.garvotia.personalcenter.util.TYPosConnectUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.cylalix.bluetooth.manage.util.BlueToothConfig;
import com.cylalix.mpos.api.DeviceApi;

import java.util.ArrayList;
import java.util.List;

public class BindEquipmentTYPosActivity extends BaseActivity implements BluetoothListener,PosBindListener,TYPosConnectListener{
	
	public BluetoothDeviceAdapter bluetoothDeviceAdapter;
	protected List<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();	
	ButtonInItem buttonInItem;
	ListView deviceList;
	SearchButton scanButton;
	BluetoothUtil bluetoothUtil;
	TYPosConnectUtil connectUtil;
	BluetoothDevice device;
	DeviceApi mposApi;
	String activityValue;
	
	TextView snText;
	TextView modelText;
	
	InputSNRes inputSNRes;
	String comId;
	boolean deviceConnected = false;
	/**
	 * Handed to BluetoothUtil.searchBluetooth when the scan helper is created.
	 */
	String[] deviceMAC = { "74:F8:DB", "B8:32:41", "TYKSPAY" };
	// number of consecutive searches that found no device
	int nullFlag = 0;
	
	public void initView() {
		actionBarTextView = (ActionBarTextView) this.findViewById(R.id.actionbar);
		onConfigureActionBar(actionBarTextView);
		snText = (TextView) this.findViewById(R.id.sn_text);
		modelText = (TextView) this.findViewById(R.id.device_model);
		deviceList = (ListView) findViewById(R.id.device_list);
		bluetoothDeviceAdapter = new BluetoothDeviceAdapter(BindEquipmentTYPosActivity.this, R.layout.device_bluetooth_item, foundDevices);
		snText.setText("SN:" + inputSNRes.getSn());
		modelText.setText(inputSNRes.getModel()+"型");
		bluetoothUtil = BluetoothUtil.searchBluetooth(bluetoothUtil, this, this, deviceMAC);
		connectUtil = TYPosConnectUtil.getConnectInstance(mContext, this,mposApi);
		connectUtil = TYPosConnectUtil.getBindPOSInstance(mContext, this);
		scanButton = (SearchButton) findViewById(R.id.scan_more_button);
	}
	
	@Override
	protected void onResume() {
		// Turns Bluetooth on whenever the screen resumes; the null check skips hardware with no
		// adapter.
		if (BluetoothAdapter.getDefaultAdapter() != null) {
			BluetoothAdapter.getDefaultAdapter().enable();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Any exception from unregistering is swallowed so super.onDestroy still runs.
		try{
			bluetoothUtil.UnregisterReceiver();
		}catch(Exception ex){
			
		}
		super.onDestroy();
	}
	
	public void connect(View view) {
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			BluetoothAdapter.getDefaultAdapter().enable();
		}
		// The tapped view is the row's ButtonInItem. Its stored position selects the device from
		// the list, and the list is made unclickable before connecting.
		buttonInItem = (ButtonInItem) view;
		int position = buttonInItem.getPosition();
		device = (BluetoothDevice) deviceList.getItemAtPosition(position);
		showToast("连接中...");
		deviceList.setClickable(false);
		connectUtil.TYPosConnectStart(device.getAddress(), comId);
	}
	
	public void moreDevice(View view){
		scanButton.showProgressBar();
		scanButton.setSearchText("搜索中...");
		// Old rows are cleared before the new scan reports; the view argument is unused, so
		// onCreate passes null for the first scan.
		foundDevices.clear();
		bluetoothUtil.getSearchBluetooth();
		BlueToothConfig.setToastVisibleConfig(0);
		bluetoothDeviceAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addBindEquipmentActivity(BindEquipmentTYPosActivity.this);
		// Fetched from the application context ahead of initView, where
		// TYPosConnectUtil.getConnectInstance receives it.
		mposApi = TyDevice.getInstance(this.getApplicationContext());
		setContentView(R.layout.activity_device_connect);
		Bundle bundle = getIntent().getExtras();
		inputSNRes = (InputSNRes)bundle.get("inputSNRes");
		activityValue = bundle.getString("jumpLabelString");
		comId = bundle.getString("comIdString");
		// initView depends on the layout and extras above; moreDevice depends on the helpers
		// initView creates.
		initView();
		moreDevice(null);
	}

	protected void onConfigureActionBar(final ActionBarTextView actionBar) {
		actionBar.setTitle("设备绑定");
		actionBar.setLeftActionButton(R.drawable.actionbab_back_button,new TYBackListener(this));
		actionBar.hideRightActionButton();
	}

	@Override
	public void onSearchSuccess(List<BluetoothDevice> foundDevices) {
		// Adopts the reported list as the backing list, so a later moreDevice clears that list,
		// and reattaches the adapter.
		this.foundDevices = foundDevices;
		bluetoothDeviceAdapter.DataSetChanged(this.foundDevices);
		deviceList.setAdapter(bluetoothDeviceAdapter);
	}

	@Override
	public void onBindSuccess(BindPosReq bindPosReq) {
		
		// Adds the bound model to the cached comma-separated model list: "M1" plus "M2" becomes
		// "M1,M2", and a blank list takes the model alone. An indexOf hit anywhere in the list
		// leaves the cache unwritten.
		UserInfoFromServer us = CacheUtil.getUserInfoFromServer(mContext);
		
		if(us != null ){
			String oldModel = us.getDeviceModel();
			if(oldModel.indexOf(inputSNRes.getModel())==-1){
				if(StringUtil.isBlank(oldModel)){
					us.setDeviceModel(inputSNRes.getModel());
				}else{
					us.setDeviceModel(oldModel+","+inputSNRes.getModel());
				}
				String jsonSetUs = JacksonMapper.object2json(us);
				CacheUtil.setUserInfoFromServer(mContext, jsonSetUs);
			}
		}
		
		// The extras carry the bind request, model and caller label that BindSuccesDialog reads.
		Intent intent = new Intent(BindEquipmentTYPosActivity.this,BindSuccesDialog.class);
		intent.putExtra("bindPosReq",bindPosReq);
		intent.putExtra("Model",inputSNRes.getModel());
		intent.putExtra("jumpLabelString",activityValue);
		startActivity(intent);
	}

	@Override
	public void onBindFailure(String errorMsg) {
		showToast(errorMsg);
	}

	@Override
	public void onSearchComplete() {
		scanButton.hideProgressBar();
		scanButton.setSearchText("搜索完成");
		
		// The toast fires only when the count hits exactly 3. A fourth empty search (count 4)
		// stays silent, and a search with results resets the count to 0.
		if(foundDevices.size()==0){
			nullFlag++;
			if(nullFlag==3){
				showToast("未搜索到设备,请稍后重试!");
			}
		}else{
			nullFlag = 0;
		}
	}

	@Override
	public void onConnectSuccess() {
		showToast("连接成功");
	}

	@Override
	public void onConnectFailure(String errorMsg) {
		showToast(errorMsg);
	}

}
