/*
 * Lists nearby Bluetooth card readers, connects to the one the user taps and, once the reader's
 * info arrives, sends the payment on to card swiping, to sign-in, or to a master-key query.
 * onCreate reads the TradeReq and title from the intent extras and starts scanning. The scan
 * callbacks refill the shared foundDevices list shown by blueAdapter and record in btVersion which
 * Bluetooth generation produced it. connect hands btVersion and the tapped device to the base
 * class, and a connect callback stops scanning and asks the controller for device info, which
 * arrives in onReturnDeviceInfo. Sign-in results come back through onActivityResult, which either
 * queries device info again or disconnects and rescans.
 */
package com.garvotia.pay.epos.activity.wisepad;
import com.garvotia.R;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bbpos.wisepad.WisePadController;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.ButtonInItem;
import com.garvotia.base.view.SearchButton;
import com.garvotia.pay.epos.adapter.BluetoothDeviceAdapter;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.TmsReq;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import com.garvotia.base.tools.KeyConstants;

@SuppressLint("HandlerLeak")
public class ConnectBtPosActivity extends WisePadBaseActivity {
	/**
	 * Name filters passed to both controller scans; bonded devices are filtered separately in
	 * scanDevices, by "M368" only.
	 */
	protected static final String[] DEVICE_NAMES = { "WisePad", "WP", "MPOS", "M360", "M368"};

	private ListView deviceListView;
	private ButtonInItem connectButton;

	private TextView moneyTextView;
	SearchButton searchButton;
	private TradeReq tradeReq;
    public BluetoothDeviceAdapter blueAdapter;
    
    private final int deviceType;
    /**
     * Bluetooth generation used both to connect and to pick which scan to stop; it starts as
     * "Bluetooth4" and is overwritten by scanDevices and by each device-list refresh, so the most
     * recent refresh decides it for every listed device.
     */
    private String btVersion;
    /**
     * Backing list of blueAdapter; it is changed in place and each change is followed by
     * notifyDataSetChanged so the ListView matches it.
     */
    protected List<BluetoothDevice> foundDevices;
    WisePadController wisePadController;
    String title;
    // 主密钥查询参数
    Handler tmsHandler;
    TmsReq tmsReq;
	public ConnectBtPosActivity(){
		foundDevices = new ArrayList<BluetoothDevice>();
    	btVersion = "Bluetooth4";
        this.deviceType = 2;
    }
    
	//触发签到
	final void startSignIn(String ksn){
		Intent intent = new Intent(this,WisePadSignInActivity.class);
		intent.putExtra("ksn", ksn);
		// Request code 10 is not checked on return; onActivityResult decides by result code only.
		startActivityForResult(intent, 10);
		stopSearch();
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		
		super.onCreate(arg0);
		setContentView(R.layout.posearch);
    	ExitApplication.getInstance().addTradeActivity(ConnectBtPosActivity.this);
		wisePadController = WisePadController.getInstance(getApplicationContext(),this); 
		
		Bundle args = getIntent().getExtras();
		// The extras must be present and hold "tradeReq", because the money label below
		// dereferences it.
		tradeReq = (TradeReq)args.get("tradeReq");
		title = args.getString("title");
		actionBarTextView = (ActionBarTextView)this.findViewById(R.id.action_bar);
		onConfigureActionBar(actionBarTextView);
		deviceListView = (ListView)this.findViewById(R.id.device_list);
		moneyTextView = (TextView) this.findViewById(R.id.totalTextView);
		searchButton = (SearchButton)this.findViewById(R.id.device_search_button);
		blueAdapter = new BluetoothDeviceAdapter(ConnectBtPosActivity.this, R.layout.connect_bt_list_item,foundDevices);
		deviceListView.setAdapter(blueAdapter);
		moneyTextView.setText("￥"+tradeReq.getTradeMoney().toString()); // 初次加载
		scanDevices();
	}
	
    /* *查询刷卡器信息*/
    private void queryDeviceInfo() {
    	WisePadController.getInstance(this, this).getDeviceInfo();
    }
    
	private void scanDevices(){
		//如果手机没有蓝牙硬件或者没有安装驱动则提示并返回
		if(BluetoothAdapter.getDefaultAdapter() == null){
			showToast("设备未找到蓝牙硬件或驱动存在,请更换设备后重试");
			return;
		}
		// Both scans run at the same time with the same filters and limit, and whichever reports a
		// device list first sets btVersion.
		wisePadController.scanBTv4(DEVICE_NAMES, 30);
		wisePadController.scanBTv2(DEVICE_NAMES, 30);
		searchButton.showProgressBar();
		searchButton.setSearchText("搜索中...");
		Object[] btList = BluetoothAdapter.getDefaultAdapter().getBondedDevices().toArray();
		for (int i = 0; i < btList.length; i++) {
			BluetoothDevice tmpDevice = ((BluetoothDevice) btList[i]);
			// Bonded readers whose name contains "M368" are listed without waiting for a scan;
			// removing and re-adding keeps one entry per device and moves it to the end.
			if (!StringUtil.isBlank(tmpDevice.getName()) && tmpDevice.getName().indexOf("M368")> -1) {
				if(foundDevices.contains(tmpDevice))
					foundDevices.remove(tmpDevice);
				foundDevices.add(tmpDevice);
				blueAdapter.notifyDataSetChanged();
			}
		}
		// A bonded M368 makes connect use the classic-Bluetooth path until a scan refresh changes
		// btVersion again.
		if(foundDevices.size() > 0)
			btVersion = "Bluetooth2";
	}
	
	private void onConnectSuccess(){
		showToast("连接成功");
		stopSearch();
		queryDeviceInfo();
	}
	
	private void stopSearch(){
		searchButton.hideProgressBar();
		searchButton.setSearchText("搜索完成");
		// Only the scan that matches the current btVersion is stopped.
		if(btVersion == "Bluetooth2")
			wisePadController.stopScanBTv2();
		else if(btVersion == "Bluetooth4")
			wisePadController.stopScanBTv4();
	}
	
	public void connect(View v){
		// 连接蓝牙之前，蓝牙未开启则直接开启
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			BluetoothAdapter.getDefaultAdapter().enable();
		}
		showToast("连接中...");
		ButtonInItem button = (ButtonInItem)v;
		// The button carries its row position, which is used to fetch the matching device from the
		// list adapter.
		BluetoothDevice device = (BluetoothDevice)deviceListView.getItemAtPosition(button.getPosition());
		super.connectBlueTooh(btVersion, device,ConnectBtPosActivity.this,ConnectBtPosActivity.this);
	}
	
	public void moreDevice(View v){
		foundDevices.clear();
        blueAdapter.notifyDataSetChanged();
		scanDevices();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// RESULT_CODE_SINGIN or 2 means the reader is usable, so device info is fetched again and
		// onReturnDeviceInfo routes the payment anew; any other result except cancel disconnects,
		// clears the list and rescans.
		if(resultCode == KeyConstants.RESULT_CODE_SINGIN || resultCode == 2){
			queryDeviceInfo();
		}else if(resultCode != RESULT_CANCELED){
			// 断开和pos的链接
			disconnectBlueTooh();
			moreDevice(null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	protected void onResume() {
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			BluetoothAdapter.getDefaultAdapter().enable();
		}
		super.onResume();
	}

	@Override
	public void onBTv2Connected(BluetoothDevice arg0) {
		onConnectSuccess();
	}

	@Override
	public void onBTv2DeviceListRefresh(List<BluetoothDevice> arg0) {
		// Each refresh replaces the whole list with the controller's current result rather than
		// merging it.
		btVersion = "Bluetooth2";
		foundDevices.clear();
		foundDevices.addAll(arg0);
        blueAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBTv2Disconnected() {
	}

	@Override
	public void onBTv2ScanStopped() {
        // Only resets the search button; unlike the timeout callback, it does not call the
        // controller's stop method.
        searchButton.hideProgressBar();
        searchButton.setSearchText("搜索完成");
	}

	@Override
	public void onBTv2ScanTimeout() {
		stopSearch();
	}

	@Override
	public void onBTv4Connected() {
		onConnectSuccess();
	}

	@Override
	public void onBTv4DeviceListRefresh(List<BluetoothDevice> arg0) {
		btVersion = "Bluetooth4";
		foundDevices.clear();
		foundDevices.addAll(arg0);
        blueAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBTv4Disconnected() {
	}

	@Override
	public void onBTv4ScanStopped() {
        searchButton.hideProgressBar();
        searchButton.setSearchText("搜索完成");
	}

	@Override
	public void onBTv4ScanTimeout() {
		stopSearch();
	}
	
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopSearch();
	}

	@Override
	public void onError(WisePadController.Error errorState) {
		if(connectButton!= null )
		connectButton.setClickable(true);
		super.onError(errorState);
		// When the controller reports that a scan is already running, the reader is disconnected.
		if (errorState.equals(WisePadController.Error.BTV4_ALREADY_STARTED) || errorState.equals(WisePadController.Error.BTV2_ALREADY_STARTED)) {
			disconnectBlueTooh();
		}
	}
	
	protected void onConfigureActionBar(ActionBarTextView customActionBar) {
		customActionBar.setTitle(title);
        customActionBar.setLeftActionButton(R.drawable.nav_bar_black_back, new BackButtonListener(this));
        customActionBar.hideRightActionButton();
    }

	
	/**
	 * 根据刷卡器信息查询主密钥、直接刷卡或进入签到
	 */
	@Override
	public void onReturnDeviceInfo(Hashtable<String, String> info) {
		super.onReturnDeviceInfo(info);
		if(StringUtil.isBlank(info.get("csn"))) {
			showToast("刷卡器异常，请重新启动或更新固件");
			return;
		}
		// "csn" must have at least 16 characters; its first 16 become the ksn that keys the cached
		// terminal data and is sent to sign-in, the TMS query or the trade.
		String ksn = info.get("csn").substring(0,16);
		// 读取缓存的终端信息
		PosCatch posCatch = CacheUtil.getPosCatchBySn(this, ksn);
		//设备号为默认值时查询主密钥
		if(posCatch.getDeviceId().equals("12345678")){
			// The response goes to TmsUpdateHandler; the request body is the JSON of a TmsReq with
			// only snid set.
			tmsHandler = new TmsUpdateHandler(this);
			tmsReq = new TmsReq();
			tmsReq.setSnid(ksn);
			String pap = JacksonMapper.object2json(tmsReq);
			ThreadUtil.submit(new NetWorkPostThread(CacheUtil.getAppConfig(mContext).getEosServiceUrl()+"/QueryTmsMasterKey",tmsHandler, pap));
		}else{
			if(posCatch.isSign()){ // 已签到，可以直接刷卡
				// Terminal id, batch number and ksn are copied into tradeReq so SwingCardActivity
				// gets a complete request.
				tradeReq.setDeviceID(posCatch.getDeviceId());
				tradeReq.setBatchNo(posCatch.getBatchNo());
				tradeReq.setKsn(ksn);
				Intent intent = new Intent(ConnectBtPosActivity.this,SwingCardActivity.class);
				intent.putExtra("tradeReq", tradeReq);
				intent.putExtra("title", title);
				startActivity(intent);
				//跳转swing页之前需要将搜索状态改为关闭
				stopSearch();
			}else{
				startSignIn(ksn);
			}
		}
	}
	
}
