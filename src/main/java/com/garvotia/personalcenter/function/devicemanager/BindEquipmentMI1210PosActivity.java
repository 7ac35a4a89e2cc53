/*
 * Binds an audio-jack card reader using the SN reported by the reader itself rather than the typed
 * input. Reader callbacks (onDevicePlugged, onDeviceHere, onDeviceUnplugged) keep isConnected and
 * the button text current; getDeviceInfo asks the reader only when connected and starts a
 * one-second timer task alongside the request. onReturnDeviceInfo stops that timer and turns the
 * reported csn into a bind request through TYPosConnectUtil, answered in onBindSuccess or
 * onBindFailure. onDestroy releases the reader and timers, after which getDeviceInfo does nothing.
 */
package com.garvotia.personalcenter.function.devicemanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bbpos.emvswipe.EmvSwipeController;
import com.garvotia.R;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.pay.epos.activity.wiseemvpos.EmvPadBaseActivity;
import com.garvotia.personalcenter.entity.BindPosReq;
import com.garvotia.personalcenter.entity.InputSNRes;
import com.garvotia.personalcenter.listener.PosBindListener;
import com.garvotia.personalcenter.util.TYPosConnectUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

//绑定POS 机。
@SuppressLint("HandlerLeak")
public class BindEquipmentMI1210PosActivity extends EmvPadBaseActivity implements PosBindListener {
	TYPosConnectUtil posConnectUtil;
	CustomColorsButton bindButton;
	TextView snText;
	TextView modelText;
	TextView hintText;
	String jumpLabel;
	InputSNRes inputSNRes;
	String comId;
	MessageDialog messageDialog;

	/**
	 * Set by the plug and presence callbacks and cleared only by onDeviceUnplugged;
	 * onNoDeviceDetected leaves it unchanged.
	 */
	private boolean isConnected = false;					
	/**
	 * Reset to timeoutMillis (30000 ms) at the start of every device-info request.
	 */
	long time;
    private Timer timer;									
    private TimerTask connectTimeoutTask;	
	private long timeoutMillis = 30000;
	/**
	 * Set once the reader has been released; from then on getDeviceInfo returns at once.
	 */
	private boolean released = false;

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	Handler handler = new TimeoutHandler(this);
		
	/**
	 * Each field is nulled after cancelling, so a second call is a no-op; it runs after a reply,
	 * after an unplug and on destroy.
	 */
	final void cancelTimers() {
		if (connectTimeoutTask != null) {
			connectTimeoutTask.cancel();
			connectTimeoutTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 释放
	 */
	private void releaseDevice(boolean flag){
		// Marked first, so getDeviceInfo is blocked even if the steps below throw. With flag true
		// the controller is also deleted after audio is stopped and it is reset; any exception is
		// printed and swallowed so teardown carries on.
		released = true;
		try {
			cancleProgressDialog();
			// 停止音频
			emvSwipeController.stopAudio();
			// 重置刷卡器控制类
			emvSwipeController.resetEmvSwipeController();
			if(flag){
				// 释放刷卡器控制类
				emvSwipeController.deleteEmvSwipeController();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getDeviceInfo(View v) {
		if(released){
			return;
		}
		// Without a detected reader only a hint is shown and no request is sent.
		if (! isConnected) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText("您的设备未正确连接手机");
		} else {			
			showProgressDialog();
			time = timeoutMillis;
			timer = new Timer();
			connectTimeoutTask = new MessageTimerTask(this);
			// The task starts immediately and repeats every 1000 ms until cancelTimers runs.
			timer.schedule(connectTimeoutTask, 0, 1000);
			// The reply arrives later in onReturnDeviceInfo.
			emvSwipeController.getDeviceInfo();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入到活动列表中
		ExitApplication.getInstance().addBindEquipmentActivity(this);
		setContentView(R.layout.activity_bindequipmentmi1210base);
		Bundle extras = getIntent().getExtras();
		inputSNRes = (InputSNRes) extras.get("inputSNRes");
		jumpLabel = extras.getString("jumpLabelString");
		comId = extras.getString("comIdString");
		initView();

		posConnectUtil = TYPosConnectUtil.getBindPOSInstance(mContext, this);

	}

	public void initView() {
		actionBarTextView = (ActionBarTextView)findViewById(R.id.actionBarTextView);
		this.onConfigureActionBar(actionBarTextView);
		this.snText = (TextView) findViewById(R.id.snText);
		this.modelText = (TextView) findViewById(R.id.modelText);
		this.bindButton = (CustomColorsButton) findViewById(R.id.bindButton);
		this.hintText = (TextView) findViewById(R.id.hintText);
		this.snText.setText("SN:" + inputSNRes.getSn());
		this.modelText.setText(inputSNRes.getModel() + "型");
	}

	@Override
	public void onBatteryLow(EmvSwipeController.BatteryStatus status) {
		super.onBatteryLow(status);
		// Other battery statuses show no message.
		if (status == EmvSwipeController.BatteryStatus.LOW) {
			showToast("设备电池低，请充电");
		} else if (status == EmvSwipeController.BatteryStatus.CRITICALLY_LOW) {
			showToast("设备电池极低，断电");
		}
	}
	
	protected void onConfigureActionBar(ActionBarTextView bar){
		bar.setTitle("设备绑定");
		bar.setLeftActionButton(R.drawable.nav_bar_left, new BindBackListener(this));
		bar.hideRightActionButton();
	}
	
	@Override
	public void onBindFailure(String message) {
		// The bind button is never disabled in this class, so nothing needs restoring here.
		showToast(message);
	}

	@Override
	public void onBindSuccess(BindPosReq bindPosReq) {
		// 更改cache中保存的用户信息(新增刷卡设备信息)
		
		UserInfoFromServer userinfoFromServer = CacheUtil
				.getUserInfoFromServer(mContext);
		if(userinfoFromServer != null) {
			String deviceModel = userinfoFromServer.getDeviceModel();//获取原来的刷卡器信息
			// Same update as in BaseBindPosActivity: models form one comma-separated string, and
			// the indexOf substring test skips a model already present.
			if(deviceModel.indexOf(inputSNRes.getModel())==-1){
				if (StringUtil.isBlank(deviceModel)) {
					userinfoFromServer.setDeviceModel(inputSNRes.getModel());//直接将获取的刷卡器版本号赋值给用户信息
				} else {
					deviceModel += ","
							+ inputSNRes.getModel();//新的刷卡器信息追加到已有的刷卡器信息中
					userinfoFromServer.setDeviceModel(deviceModel);
				}
				String userinfoJson = JacksonMapper
						.object2json(userinfoFromServer);
				CacheUtil.setUserInfoFromServer(mContext, userinfoJson);
			}
		}
		Intent intent = new Intent(BindEquipmentMI1210PosActivity.this,
				BindSuccesDialog.class);
		intent.putExtra("bindPosReq", bindPosReq);// 绑定的POS机
		intent.putExtra("Model", inputSNRes.getModel());
		intent.putExtra("jumpLabelString", jumpLabel);
		startActivity(intent);
		
	}

	// 重写父类方法，回调结果
	@Override
	public void onDeviceHere(boolean isPresent) {
		super.onDeviceHere(isPresent);
		if (isPresent) {
			bindButton.setText("点击绑定");
			hintText.setVisibility(View.INVISIBLE);
			isConnected = true;			
		}
	}

	@Override
	public void onDevicePlugged() {
		bindButton.setText("点击绑定");
		hintText.setVisibility(View.INVISIBLE);
		isConnected = true;		
	}

	@Override
	public void onDeviceUnplugged() {
		// Only a reader that had been connected triggers the failure message, the dialog dismissal
		// and the timer cancel.
		if(isConnected) {
			showToast("用户拔出POS，绑定失败");
			cancleProgressDialog();
			bindButton.setText("请插入音频刷卡器");
			isConnected = false;
		    cancelTimers();
		}
	}
	

	@Override
	public void onNoDeviceDetected() {
		bindButton.setText("请插入音频刷卡器");
	}

	@Override
	public void onReturnDeviceInfo(Hashtable<String, String> result) {		
		cancleProgressDialog();
		cancelTimers();
		// With a missing or blank csn no bind request is sent and only a restart or firmware hint
		// is shown.
		if (StringUtil.isBlank(result.get("csn"))) {			
			showToast("刷卡器异常，请重新启动或更新固件");
		} else {
			// Only the first 16 characters of csn become the SN, so csn is expected to hold at
			// least 16.
			String snid = result.get("csn").substring(0, 16);
			BindPosReq bindPosReq = new BindPosReq();
			bindPosReq.setSnid(snid);
			bindPosReq.setComid(comId);
			posConnectUtil.BindPOSHandler(bindPosReq);			
		}
	}
	
    @Override
	protected void onDestroy() {
        super.onDestroy();		
		// Released with flag true so the controller is deleted, then any running timer is stopped.
		releaseDevice(true);
		cancelTimers();
    }
}
