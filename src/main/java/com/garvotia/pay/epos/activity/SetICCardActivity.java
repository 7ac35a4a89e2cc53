/*
 * Shows the screen that downloads IC card parameters for the paired Bluetooth terminal from the
 * EOS service. Each of the two query buttons resets the shared search state and builds an "0820"
 * IcConfig request, one with config code "382" and one with "372". It passes the request to
 * searchTag, which packs it with ISO8583Util and posts it on a worker thread, and an
 * IcConfigHandler receives the reply. downloadIcConfig sends "0800" requests keyed by index to an
 * IcConfigDownloadHandler and counts them in requestCount. The buttons are disabled while a
 * request runs, and leaving the screen unlinks and closes the Bluetooth connection.
 */
package com.garvotia.pay.epos.activity;
import com.garvotia.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.pay.epos.bluetooth.BluetoothPos;
import com.garvotia.pay.epos.bluetooth.BluetoothService;
import com.garvotia.pay.epos.entity.IcConfig;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.thread.ThreadUtil;

import java.util.List;

/*
 * IC卡公钥下载
 */
@SuppressLint("HandlerLeak")
public class SetICCardActivity extends BaseActivity {

	/**
	 * Counts the download requests that downloadIcConfig actually submitted; resetSearchState sets
	 * it back to zero before each new search.
	 */
	int requestCount=0;
	@SuppressLint("HandlerLeak")
	Handler icSearchHandler;
	/**
	 * A new handler is created for every download request rather than reused.
	 */
	Handler icConfigHandler;
	CustomColorsButton button2;
	CustomColorsButton button3;
	private CustomColorsButton button1;
	BluetoothPos bluetoothPos;
	/**
	 * Cleared to null by resetSearchState before each search, while lastTag is set to an empty
	 * string.
	 */
	List<String> searchTags=null;
	String lastTag;
	@Override
	public void goBack(View v) {
		// Releases the Bluetooth link before the base class handles the back action.
		disconnectBluetooth();
		super.goBack(v);
	}

	/**
	 * button1 is the sign-in button, button2 the public key query and button3 the AID query, as
	 * bound in onCreate; disabling all three blocks a second request while one is in flight.
	 */
	final void setButtonsClickable(boolean clickable){
		button1.setClickable(clickable);
		button2.setClickable(clickable);
		button3.setClickable(clickable);
	}

	/**
	 * IC卡参数查询按钮事件
	 */
	public void icAidSearch(View v) {
		// The reset comes first so counters and tags from an earlier search do not leak into this
		// one.
		resetSearchState();
		IcConfig icConfig = new IcConfig();
		icConfig.setMsgType("0820");
		icConfig.setIcConfig("382");
		icConfig.setDeviceID(bluetoothPos.getTermId());
		searchTag(icConfig);
	}
	/**
	 * 查询IC卡公钥
	 */
	public void icPublicKeySearch(View view) {
		resetSearchState();
		IcConfig icConfig = new IcConfig();
		icConfig.setMsgType("0820");
		icConfig.setIcConfig("372");
		icConfig.setDeviceID(bluetoothPos.getTermId());
		searchTag(icConfig);
	}
	private void resetSearchState() {
		requestCount = 0;
		searchTags=null;
		lastTag="";
	}

	/**
	 * 搜索
	 */
	@SuppressLint("HandlerLeak")
	public void searchTag(IcConfig icConfig) {
		// A terminal ID equal to this fixed value stops the search with a prompt to sign in and
		// update TMS; the buttons stay enabled and no progress dialog is shown.
		if(bluetoothPos.getTermId().equals("12345678")){
			UIUtils.toast(SetICCardActivity.this,"下载参数失败  请先签到更新tms");
			return;
		}
		setButtonsClickable(false);
		showProgressDialog();
		icSearchHandler = new IcConfigHandler(SetICCardActivity.this);
		// Search requests always carry this fixed field 62 value, whereas downloadIcConfig puts
		// the index ID in field 62.
		icConfig.setF62("313030");
		icConfig.setComId(CacheUtil.getUserInfoFromServer(mContext).getComId());
		String requestStr = ISO8583Util.IcConfigReq(icConfig);
		// A blank packed string means packing failed, and no handler will ever run, so the button
		// lock and dialog must be undone here.
		if (StringUtil.isBlank(requestStr)) {
			UIUtils.toast(this,"下载参数失败,请求数据异常，请联系系统管理员");
			setButtonsClickable(true);
			cancleProgressDialog();
			return;
		}
		String url = CacheUtil.getAppConfig(mContext).getEosServiceUrl() + "/EOSTrade";
		ThreadUtil.submit(new NetWorkPostThread(url, icSearchHandler, requestStr));
	}

	
	/**根据索引下载IC卡公钥*/
	final void downloadIcConfig(String indexID,String msgType) {
		// The request uses message type "0800", and msgType here becomes the IcConfig code rather
		// than the message type.
		icConfigHandler = new IcConfigDownloadHandler(SetICCardActivity.this);
		IcConfig icConfig = new IcConfig();
		icConfig.setMsgType("0800");
		icConfig.setIcConfig(msgType);
		icConfig.setComId(CacheUtil.getUserInfoFromServer(mContext).getComId());
		icConfig.setDeviceID(bluetoothPos.getTermId());
		icConfig.setF62(indexID);
		String requestStr = ISO8583Util.IcConfigReq(icConfig);
		if (StringUtil.isBlank(requestStr)) {
			UIUtils.toast(this,"下载参数失败,请求数据异常，请联系系统管理员");
			setButtonsClickable(true);
			cancleProgressDialog();
		} else {
			String url = CacheUtil.getAppConfig(this).getEosServiceUrl()
					+ "/EOSTrade";
			ThreadUtil.submit(new NetWorkPostThread(url, icConfigHandler,requestStr));
			// The count only rises after a submit, so a packing failure leaves requestCount
			// unchanged.
			requestCount++;
		}
	}
	/**
	 * 签到完成
	 */
	@Override
	protected void onActivityResult(int arg0, int result, Intent arg2) {
		// Any return from the sign-in screen re-enables the buttons, including a cancel; only a
		// result code of 10 adds the success toast.
		if (result == 10) {
			UIUtils.toast(SetICCardActivity.this,"签到成功~！");
		}
		setButtonsClickable(true);
		super.onActivityResult(arg0, result, arg2);
	}
	/** 签到按钮 */
	public void registrationBtn(View view){
		// The buttons stay disabled until onActivityResult runs after the sign-in screen closes.
		setButtonsClickable(false);
		Intent intent = new Intent(this, SignInActivity.class);
		intent.putExtra("postype", bluetoothPos.getPosType());
		startActivityForResult(intent, 10);
	}
	/**
	 * Shared by goBack and onBackPressed so that both ways out release the Bluetooth link.
	 */
	private void disconnectBluetooth() {
		bluetoothPos.unLink();
		bluetoothPos.CloseSpp();
	}
	public void onBackPressed() {
		disconnectBluetooth();
		super.onBackPressed();
	}
	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("更新IC卡参数");
		actionBar.setLeftActionButton(R.drawable.back, new SetICCardBackClickListener(this));
		actionBar.hideRightActionButton();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_setting);
		actionBarTextView = (ActionBarTextView) findViewById(R.id.actionBarTextView);
		onConfigureActionBar(actionBarTextView);
		ExitApplication.getInstance().addTradeActivity(this);
		// Must be set before any button handler runs, because every request reads the terminal ID
		// from it.
		bluetoothPos = BluetoothService.getBluetoothPos();
		button1 = (CustomColorsButton) findViewById(R.id.registration_btn);
		button2 = (CustomColorsButton) findViewById(R.id.ic_public_key_btn);
		button3 = (CustomColorsButton) findViewById(R.id.ic_aid_btn);
	}

	
}
