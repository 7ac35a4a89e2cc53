/*
 * Runs app diagnostics: server heartbeat, Bluetooth, network and location checks, each ending in a
 * result dialog with a success or error icon. The server check posts on a worker thread and
 * reports through ServerTestHandler. The location check starts the Baidu client and finishes in
 * onReceiveLocation, which this activity receives as its own listener.
 */
package com.garvotia.personalcenter.setting;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.BaiDuLocation;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.personalcenter.function.commoncard.view.CompleteDialog;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.thread.ThreadUtil;

//AppTest
public class AppTestSettingActivity extends BaseActivity implements
		BDLocationListener {

	ActionBarTextView actionBar; // 顶部导航
	/**
	 * Starts at 0.0 and is kept between location tests, so a later null location reuses the last
	 * fix.
	 */
	double latitude = 0.0; // 纬度
	double longitude = 0.0; // 经度
	/**
	 * Replaced on each showResultDialog call. ResultDialogDismissListener always dismisses the
	 * newest dialog.
	 */
	CompleteDialog resultDialog;	//结果弹出框

	//显示结果对话框
	final void showResultDialog(String str, int iconId){
		// A new dialog is built for every result, and its "确定" button closes it through
		// ResultDialogDismissListener.
		resultDialog = new CompleteDialog(mContext);
		resultDialog.setMessage(iconId, str);
		resultDialog.setLeftButton("确定", new ResultDialogDismissListener(this));	
	}

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_test);
		ExitApplication.getInstance().addTradeActivity(this);
		actionBar = (ActionBarTextView) findViewById(R.id.common_actionbar);
		onConfigureActionBar(actionBar);
		// Registers this activity as the location listener during creation, so locationTest only
		// has to start the client.
		BaiDuLocation.initBaiduLocClient(this, this);

	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {

		actionBar.setTitle("App使用诊断"); // 标题

		actionBar.setLeftActionButton(R.drawable.back_actionbar_btn_selector,
				new AppTestBackListener(this)); // 返回按钮

		actionBar.hideRightActionButton(); // 右按钮

	}

	// 服务器连接测试
	public void serverTest(View v) {
		String publicUrl = CacheUtil.getAppConfig(mContext)
				.getEosServiceUrl();
		ServerTestHandler handler = new ServerTestHandler(this);
		// The heartbeat URL is the configured service address plus "/HeartBeat", and the body is
		// an empty JSON object. The handler is created on the UI thread, so its result is handled
		// there.
		ThreadUtil.submit(new NetWorkPostThread(publicUrl + "/HeartBeat",
				handler, "{}"));
	}

	// 手机连接测试
	public void phoneTest(View v) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A device with no Bluetooth hardware gives a null adapter. That counts as an error, the
		// same as Bluetooth turned off.
		if (adapter == null || !adapter.isEnabled()) {
			showResultDialog("手机连接测试异常！", R.drawable.ebate_result_error);		
		} else {
			showResultDialog("手机连接测试正常！", R.drawable.ebate_result_success);
		}
	}

	// 联网测试
	public void networkTest(View v) {
		if (this.isOnline()) {
			showResultDialog("联网测试正常！", R.drawable.ebate_result_success);	
		} else {
			showResultDialog("联网测试异常！", R.drawable.ebate_result_error);
		}
	}

	// 位置信息测试
	public void locationTest(View v) {
		// The progress dialog stays up until onReceiveLocation cancels it.
		showProgressDialog();
		BaiDuLocation.initLocClient();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		cancleProgressDialog();
		// The client is stopped at once, so each test yields one reading.
		BaiDuLocation.stopClient();
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}

		// A zero or Double.MIN_VALUE coordinate counts as no fix. Example: a null location on the
		// first test leaves both at 0.0 and shows the error dialog.
		if (latitude == 0.0 || longitude == 0.0 || latitude == Double.MIN_VALUE
				|| longitude == Double.MIN_VALUE) {
			showResultDialog("位置信息诊断异常！", R.drawable.ebate_result_error);		
		} else {
			showResultDialog("位置信息诊断正常！", R.drawable.ebate_result_success);	
		}

	}

}
