/*
 * Device-management screen that lists nearby Bluetooth devices and connects the shared POS object
 * to the one whose row button is tapped. onCreate wires the list adapter to foundDevices,
 * registers BluetoothDiscoveryReceiver for discovery, bond and adapter-state broadcasts, and
 * starts a scan at once. connect looks up the device for the tapped row, disables the row button
 * and the list, and submits a PosConnectThread whose result goes to ConnectResultHandler. onResume
 * re-enables the button and list. Back returns result code 999 and closes the POS serial link.
 */
package com.garvotia.pay.epos.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.ButtonInItem;
import com.garvotia.base.view.SearchButton;
import com.garvotia.pay.epos.adapter.BluetoothDeviceAdapter;
import com.garvotia.pay.epos.bluetooth.BluetoothPos;
import com.garvotia.pay.epos.bluetooth.BluetoothService;
import com.garvotia.pay.epos.thread.PosConnectThread;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *@description 蓝牙设备选择列表界面
 */
@SuppressLint("HandlerLeak")
public class BluetoothListActivity extends BaseActivity {

	ListView deviceListView; // 设备列表
	SearchButton searchButton;// 搜索按钮
	TextView statusText; // 状态信息
	TextView noticeText; // 提示信息
	private BluetoothDevice selectedDevice; // 蓝牙对象
	public BluetoothDeviceAdapter bluetoothDeviceAdapter;// 蓝牙设备适配器
	/**
	 * Backing list shared with bluetoothDeviceAdapter; moreDevice clears it and then refreshes the
	 * adapter.
	 */
	protected List<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>(); // 发现设备列表
	BluetoothPos bluetoothPos; // pos机对象
	/**
	 * Taken once when the activity is built; it is null on hardware without Bluetooth, which
	 * onDestroy checks.
	 */
	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); // 获取蓝牙对象
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver searchDevices = new BluetoothDiscoveryReceiver(this); // 搜索到设备广播
	ButtonInItem clickedButton; // 点击的子项按钮

	/**
	 * 
	 *@description 建立连接
	 */
	public void connect(View view) {
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			// Turns the radio on if it is off before the connection attempt.
			BluetoothAdapter.getDefaultAdapter().enable(); //使能蓝牙
		}
		clickedButton = (ButtonInItem) view;
		// The ButtonInItem carries its row position, which maps back to the BluetoothDevice in the
		// list.
		selectedDevice = (BluetoothDevice) deviceListView
				.getItemAtPosition(clickedButton.getPosition());
		// Blocks repeat taps while the connection runs; onResume re-enables them once
		// clickedButton has been set.
		clickedButton.setClickable(false);	
		deviceListView.setClickable(false);
		showToast("设备连接中...");
		connectStart();
	}

	/**
	 * 
	 *@description 连接到BLUETOOTH
	 */
	public void connectStart() {

		// The handler receives the outcome from PosConnectThread, which runs on the ThreadUtil
		// pool with the POS object and the device's hardware address.
		ConnectResultHandler handler = new ConnectResultHandler(this);
		bluetoothPos = BluetoothService.getBluetoothPos();
		// Points the POS object at this activity before the connect thread starts.
		bluetoothPos.setContext(this);
		ThreadUtil.submit(new PosConnectThread(bluetoothPos, handler,selectedDevice.getAddress()));
	}

	/**
	 * 
	 *@description 搜索
	 */
	public void moreDevice(View view) {
		// The view argument is unused, so onCreate can call this with null to scan on start.
		if (BluetoothAdapter.getDefaultAdapter() == null) {
			showToast("设备未找到蓝牙硬件或驱动存在,请更换设备后重试");
		} else {
			searchButton.showProgressBar();			              //进度条显示
			searchButton.setSearchText("搜索中...");	              //搜索按钮文本显示 
			// Stops any scan already running, so the list is cleared and discovery starts afresh.
			if (bluetoothAdapter.isDiscovering()) {	
				bluetoothAdapter.cancelDiscovery(); //当前是否处于搜索蓝牙设备过程,搜索 返回true
			}
			foundDevices.clear();	                 //清空当前列表
			bluetoothAdapter.startDiscovery(); 		 //开始搜索
			// Refreshing right after the clear empties the shown list until new devices are
			// reported.
			bluetoothDeviceAdapter.notifyDataSetChanged(); //刷新数据列表

		}
	}

	/**
	 * 
	 *@description 销毁界面 返回值
	 */
	@Override
	public void onBackPressed() {
		// 返回键的返回值
		setResult(999);
		// The 999 result set just above has to come before finish to reach the caller.
		finish();
		
		// bluetoothPos stays null until a connection has been attempted.
		if (bluetoothPos != null) {
			bluetoothPos.CloseSpp();
		}

	}

	/**
	 * 
	 *@description 设置ActionBar标题
	 */
	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle("设备管理");
		// The left button goes through CloseSppClickListener rather than a plain back action.
		actionBarTextView.setLeftActionButton(R.drawable.actionbar_icon_newback,new CloseSppClickListener(this));
		actionBarTextView.hideRightActionButton();
	}

	/**
	 * 
	 *@description 初始化界面, 注册广播接收器并开始搜索
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 			
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetoothlist);					//设置布局文件显示
		// Adds this screen to ExitApplication's list of trade activities.
		ExitApplication.getInstance().addTradeActivity(this);			//添加BASEACTIVITY 到 ACTIVITY管理列表中 
		actionBarTextView = (ActionBarTextView) findViewById(R.id.action_bar_view);
		onConfigureActionBar(actionBarTextView);

		deviceListView = (ListView) findViewById(R.id.bluetoothList);			//设备列表 
		noticeText = (TextView) findViewById(R.id.noticeText);
		statusText = (TextView) findViewById(R.id.status_text);
		searchButton = (SearchButton) findViewById(R.id.research_button);
		bluetoothDeviceAdapter = new BluetoothDeviceAdapter(this,			//蓝牙设备适配器 
				R.layout.list_item_bluetooth_device, foundDevices);			//以下函数为注册广播接收器	 
		deviceListView.setAdapter(bluetoothDeviceAdapter);					
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);// 多次绑定状态的改变
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);// 蓝牙搜索结束
		// The receiver is registered before moreDevice starts discovery, so the scan's first
		// broadcasts are not missed.
		registerReceiver(searchDevices, filter);
		//自动进行设备查找
		moreDevice(null);
	}

	/**
	 * 
	 *@description 销毁
	 */
	@Override
	protected void onDestroy() {
		// Unregister errors are swallowed, so onDestroy always reaches the discovery cancel and
		// super.
		try {
			unregisterReceiver(searchDevices);
		} catch (Exception e) {
		}
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
		super.onDestroy();
	}
	
	/**
	 * 
	 *@description 控制连击
	 */
	@Override
	protected void onResume() {
		// Enables Bluetooth on every resume when the hardware exists.
		if (BluetoothAdapter.getDefaultAdapter() != null) {
			BluetoothAdapter.getDefaultAdapter().enable();
		}
		super.onResume();
		// clickedButton is null until the first connect, so there is nothing to re-enable before
		// then.
		if(clickedButton!=null){
			clickedButton.setClickable(true);
			deviceListView.setClickable(true);
		}
	}

}
