/*
 * Lets the user pick a scanned Bluetooth POS terminal and bind it for the serial number queried
 * earlier. onCreate reads the query result, caller label and company id from the intent, builds
 * views and helpers in initView, then starts a scan with moreDevice. BluetoothUtil reports through
 * onSearchSuccess and onSearchComplete. connect hands the chosen address to TYPosConnectUtil. Its
 * callbacks either reopen the list after a failure or, after a bind, update the cached device
 * models and open BindSuccesDialog.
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
import com.garvotia.pay.epos.bluetooth.BluetoothPos;
import com.garvotia.pay.epos.bluetooth.BluetoothService;
import com.garvotia.personalcenter.entity.BindPosReq;
import com.garvotia.personalcenter.entity.InputSNRes;
import com.garvotia.personalcenter.listener.PosBindListener;
import com.garvotia.personalcenter.listener.TYPosConnectListener;
import com.garvotia.personalcenter.util.TYPosConnectUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.cylalix.bluetooth.manage.util.BlueToothConfig;

import java.util.ArrayList;
import java.util.List;

public class BindEquipmentNewLandPosActivity extends BaseActivity implements BluetoothListener,PosBindListener,TYPosConnectListener{
	
	public BluetoothDeviceAdapter bluetoothDeviceAdapter;
	protected List<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();	
	ButtonInItem buttonInItem;
	ListView deviceList;
	SearchButton scanButton;
	BluetoothUtil bluetoothUtil;
	TYPosConnectUtil connectUtil;
	BluetoothDevice device;
	BluetoothPos bluetoothPos;
	String activityValue;
	
	TextView snText;
	TextView modelText;
	
	InputSNRes inputSNRes;
	String comId;
	boolean deviceConnected = false;
	String[] deviceName = { "C-ME30", "C-ME15" };
	// number of consecutive searches that found no device
	int nullFlag = 0;
	
	public void initView() {
		actionBarTextView = (ActionBarTextView) this.findViewById(R.id.actionbar);
		onConfigureActionBar(actionBarTextView);
		snText = (TextView) this.findViewById(R.id.sn_text);
		modelText = (TextView) this.findViewById(R.id.device_model);
		deviceList = (ListView) findViewById(R.id.device_list);
		bluetoothDeviceAdapter = new BluetoothDeviceAdapter(BindEquipmentNewLandPosActivity.this, R.layout.device_bluetooth_item, foundDevices);
		// Reads inputSNRes, so onCreate must fill it from the intent before calling initView.
		snText.setText("SN:" + inputSNRes.getSn());
		modelText.setText(inputSNRes.getModel()+"型");
		scanButton = (SearchButton) findViewById(R.id.scan_more_button);
		bluetoothPos = BluetoothService.getBluetoothPos();
		bluetoothPos.setContext(this);
		bluetoothUtil = BluetoothUtil.searchBluetooth(bluetoothUtil, this, this, deviceName);
		connectUtil = TYPosConnectUtil.getNewLandConnectInstance(mContext, this, inputSNRes.getSn());
		connectUtil = TYPosConnectUtil.getBindPOSInstance(mContext, this);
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

		// The tapped view is the row's ButtonInItem, and its position selects the device. It stays
		// in a field because the failure callbacks re-enable it.
		buttonInItem = (ButtonInItem) view;
		int position = buttonInItem.getPosition();
		device = (BluetoothDevice) deviceList.getItemAtPosition(position);
		showToast("连接中...");
		// Button and list stay unclickable until onConnectFailure or onBindFailure sets them
		// clickable again.
		buttonInItem.setClickable(false);
		deviceList.setClickable(false);
		connectUtil.NewLandConnectStart(device.getAddress(), comId);
	}
	
	/**
	 * 查找蓝牙设备
	 * @param view
	 */
	public void moreDevice(View view){
		scanButton.showProgressBar();
		scanButton.setSearchText("搜索中...");
		// Old rows are cleared before the new scan reports; the view argument is unused, which is
		// why onCreate can pass null.
		foundDevices.clear();
		bluetoothUtil.getSearchBluetooth();
		BlueToothConfig.setToastVisibleConfig(0);
		bluetoothDeviceAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addBindEquipmentActivity(BindEquipmentNewLandPosActivity.this);
		setContentView(R.layout.activity_device_connect);
		Bundle bundle = getIntent().getExtras();
		inputSNRes = (InputSNRes)bundle.get("inputSNRes");
		activityValue = bundle.getString("jumpLabelString");
		comId = bundle.getString("comIdString");
		// initView needs the layout set and the extras read. It must also precede moreDevice,
		// which uses scanButton, bluetoothUtil and the adapter that initView creates.
		initView();
		moreDevice(null);
	}

	protected void onConfigureActionBar(final ActionBarTextView actionBar) {
		actionBar.setTitle("设备绑定");
		actionBar.setLeftActionButton(R.drawable.actionbab_back_button,new NewLandBackListener(BindEquipmentNewLandPosActivity.this));
		actionBar.hideRightActionButton();
	}

	@Override
	public void onBindSuccess(BindPosReq bindPosReq) {
		// Adds the bound model to the cached comma-separated model list: "M1" plus model "M2"
		// becomes "M1,M2", and a blank list takes the model alone.
		UserInfoFromServer us = CacheUtil.getUserInfoFromServer(mContext);
		
		if(us != null ){
			String oldModel = us.getDeviceModel();
			// indexOf is a substring test, so a model whose text already appears anywhere in the
			// list leaves the cache unwritten.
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
		
		// Closes the SPP link, then passes the bind request, model and caller label to
		// BindSuccesDialog.
		bluetoothPos.CloseSpp();
		Intent intent = new Intent(BindEquipmentNewLandPosActivity.this,BindSuccesDialog.class);
		intent.putExtra("bindPosReq",bindPosReq);
		intent.putExtra("Model",inputSNRes.getModel());
		intent.putExtra("jumpLabelString",activityValue);
		startActivity(intent);
	}

	@Override
	public void onBindFailure(String errorMsg) {
		showToast(errorMsg);
		bluetoothPos.CloseSpp();
		// buttonInItem is only assigned in connect, so this callback expects a connect call to
		// have come first.
		buttonInItem.setClickable(true);
		deviceList.setClickable(true);
	}

	@Override
	public void onSearchComplete() {
		scanButton.hideProgressBar();
		scanButton.setSearchText("搜索完成");
		
		// The toast fires only when the count hits exactly 3. A fourth empty search (count 4)
		// stays silent, and any search with results resets the count to 0.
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
	public void onSearchSuccess(List<BluetoothDevice> foundDevices) {
		// Adopts the reported list as the backing list, so a later moreDevice clears that list,
		// and reattaches the adapter.
		this.foundDevices = foundDevices;
		bluetoothDeviceAdapter.DataSetChanged(this.foundDevices);
		deviceList.setAdapter(bluetoothDeviceAdapter);
	}

	@Override
	public void onConnectSuccess() {
		showToast("连接成功");
	}

	@Override
	public void onConnectFailure(String errorMsg) {
		showToast(errorMsg);
		buttonInItem.setClickable(true);
		deviceList.setClickable(true);
	}

}
