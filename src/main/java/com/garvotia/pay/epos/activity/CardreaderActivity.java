/*
 * Card-reader step of a trade: shows the amount from the incoming TradeReq, scans for Bluetooth
 * devices and connects the POS to the tapped one. The discovery receiver is registered in onResume
 * and unregistered in onDestroy or when the flow moves on to payment. Each connect shows a
 * progress dialog first. When RESULT_CODE_SINGIN comes back through onActivityResult, the cached
 * POS record for the terminal's serial number supplies the batch number. navigateToPayCard then
 * fills the TradeReq and starts PayCardActivity.
 */
package com.garvotia.pay.epos.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.ButtonInItem;
import com.garvotia.base.view.SearchButton;
import com.garvotia.pay.epos.adapter.BluetoothDeviceAdapter;
import com.garvotia.pay.epos.bluetooth.BluetoothPos;
import com.garvotia.pay.epos.bluetooth.BluetoothService;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.pay.epos.thread.PosConnectThread;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import com.garvotia.base.tools.KeyConstants;

@SuppressLint("HandlerLeak")
public class CardreaderActivity extends BaseActivity {
	String title; // 标题
	ListView deviceListView; // 列表
	SearchButton searchButton; // 搜索按钮
	/**
	 * Cached POS record looked up by serial number in onActivityResult; navigateToPayCard reads
	 * its batch number.
	 */
	PosCatch posCatch;
	private TextView moneyText; // 交易金额
	private BluetoothDevice selectedDevice; // 蓝牙对象
	public BluetoothDeviceAdapter bluetoothDeviceAdapter;// 蓝牙设备适配器
	protected List<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>(); // 发现设备列表
	BluetoothPos bluetoothPos; // 蓝牙设备
	/**
	 * Read from the launching intent; its amount is shown, and it gets the terminal id and batch
	 * number before being passed on.
	 */
	private TradeReq tradeReq; // 交易请求对象
	ButtonInItem clickedButton; // 点击按钮
	
	
	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); // 获取蓝牙对象
	/**
	 * Registered in onResume and unregistered in navigateToPayCard and onDestroy; a try/catch
	 * around each unregister absorbs a second call.
	 */
	BroadcastReceiver searchDevices = new CardreaderDiscoveryReceiver(this); // 搜索蓝牙设备对象

	/**
	 * 
	 * 连接蓝牙
	 * 
	 * @param view
	 *            点击的子项按钮
	 * 
	 */
	public void connect(View view) {
		
		if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
			BluetoothAdapter.getDefaultAdapter().enable();
		}
		// The progress dialog is shown before the connection starts.
		showProgressDialog();
		clickedButton = (ButtonInItem) view;
		selectedDevice = (BluetoothDevice) deviceListView
				.getItemAtPosition(clickedButton.getPosition());
		clickedButton.setClickable(false);
		deviceListView.setClickable(false);
		// Calls the no-argument overload, which needs selectedDevice set just above.
		connect();
	}

	/**
	 * 
	 * 连接方法
	 * 
	 */
	public void connect() {
		// ConnectionResultHandler receives PosConnectThread's outcome; the thread runs on the
		// ThreadUtil pool with the selected device's address.
		ConnectionResultHandler handler = new ConnectionResultHandler(this);
		bluetoothPos = BluetoothService.getBluetoothPos();
		
		bluetoothPos.setContext(this);
		ThreadUtil.submit(new PosConnectThread(bluetoothPos, handler,selectedDevice.getAddress()));
	}

	/**
	 * 
	 * 搜索POS设备
	 * 
	 * @param view
	 *            即调用搜索方法
	 * 
	 */
	public void moreDevice(View view) {
		if (BluetoothAdapter.getDefaultAdapter() == null) {
			showToast("设备未找到蓝牙硬件或驱动存在,请更换设备后重试");
		} else {
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			searchButton.showProgressBar();
			searchButton.setSearchText("搜索中...");
			foundDevices.clear(); // 清空
			bluetoothAdapter.startDiscovery(); // 开始搜索
			bluetoothDeviceAdapter.notifyDataSetChanged();// 设备适配器个数刷新

		}
	}

	/**
	 * 
	 * 处理返回结果, resultCode为10时进入刷卡界面
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the sign-in code leads on to payment, and it reads bluetoothPos, which only connect
		// sets; other codes go straight to super.
		if (resultCode == KeyConstants.RESULT_CODE_SINGIN ) {
			posCatch = CacheUtil.getPosCatchBySn(mContext, bluetoothPos.getSn());
			navigateToPayCard();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Needs tradeReq, bluetoothPos and posCatch to be set; it copies the terminal id and batch
	 * number into the request before sending it on as an extra.
	 */
	final void navigateToPayCard(){
		tradeReq.setDeviceID(bluetoothPos.getTermId());
		tradeReq.setBatchNo(posCatch.getBatchNo());
		Intent intent = new Intent(CardreaderActivity.this,PayCardActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("tradeReq", tradeReq);
		startActivity(intent);
		// Once the trade moves to payment the receiver is dropped and discovery stops;
		// unregistering a receiver that is not registered throws, hence the empty catch.
		try {
			unregisterReceiver(searchDevices);
		} catch (Exception e) {
		}
		bluetoothAdapter.cancelDiscovery();
	}

	/**
	 * 
	 *@description 设置ActionBar标题
	 */
	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle(title);
		actionBarTextView.setLeftActionButton(R.drawable.actionbar_icon_newback, new BackClickListener(this));
		// The right button opens device management through OpenBluetoothListClickListener.
		actionBarTextView.setRightActionButton("设备管理", new OpenBluetoothListClickListener(this));
	}
	
	/**
	 * 
	 *@description 绑定主布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardreader);
		ExitApplication.getInstance().addTradeActivity(this);
		// Both a "title" string and a TradeReq under "tradeReq" are read from the extras without
		// checks.
		Bundle bundle = this.getIntent().getExtras();
		title = bundle.getString("title");
		tradeReq = (TradeReq) bundle.get("tradeReq");
		deviceListView = (ListView) findViewById(R.id.device_list);
		searchButton = (SearchButton) findViewById(R.id.research_button);
		moneyText = (TextView) findViewById(R.id.trade_money);
		actionBarTextView = (ActionBarTextView) findViewById(R.id.action_bar_view);
		onConfigureActionBar(actionBarTextView);
		bluetoothDeviceAdapter = new BluetoothDeviceAdapter(this, R.layout.list_item_bluetooth_device, foundDevices);
		deviceListView.setAdapter(bluetoothDeviceAdapter);
		// The amount shows as a currency sign followed by the TradeMoney's toString.
		moneyText.setText("￥" + tradeReq.getTradeMoney().toString());
		// Starts a scan as soon as the screen opens; the view argument is ignored, so null is
		// fine.
		moreDevice(null);
		
	}
	
	/**
	 * 
	 *@description 销毁
	 */
	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(searchDevices);
		} catch (Exception e) {
		}
		// Stops any running scan when this screen is destroyed.
		bluetoothAdapter.cancelDiscovery();

		super.onDestroy();
	}
	
	/**
	 * 
	 *@description 动态注册广播接收器
	 */
	@Override
	protected void onResume() {
		// 进入页面时，启动蓝牙，注册广播接收器
		bluetoothAdapter.enable();
		// Built fresh on each resume; unlike the device list screen, it has no discovery-finished
		// action.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);// 多次绑定状态的改变
		registerReceiver(searchDevices, filter);
		super.onResume();
	}
}
