/*
 * Signs the terminal in against the EOS service. Each onResume turns on the Bluetooth adapter and
 * calls signHandle, which builds an "0800" RegisterReq from the terminal's sequence number and ID,
 * packs it and posts it, and SignInHandler takes the reply. updateTMS posts the terminal serial
 * number as JSON to QueryTmsMasterKey and hands the reply to a TmsUpdateHandler. A blank terminal
 * ID or a failed pack shows a message and finishes the activity.
 */
package com.garvotia.pay.epos.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.base.tools.ISOException;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.bluetooth.BluetoothPos;
import com.garvotia.pay.epos.bluetooth.BluetoothService;
import com.garvotia.pay.epos.entity.RegisterReq;
import com.garvotia.pay.epos.entity.TmsReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

public class SignInActivity extends BaseActivity {
	@SuppressLint("HandlerLeak")
	Handler handler;
	BluetoothPos bluetoothPos;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addTradeActivity(this);
		bluetoothPos= BluetoothService.getBluetoothPos();
	}

	@SuppressLint("HandlerLeak")
	protected void onResume() {
		super.onResume();
		// Because this runs in onResume, coming back to this screen enables the adapter again and
		// sends a fresh sign-in request.
		BluetoothAdapter adapter=BluetoothAdapter.getDefaultAdapter();
		adapter.enable();
		try {
			signHandle();
		} catch (ISOException e) {
			e.printStackTrace();
		}
	}

	final void updateTMS() {
		@SuppressLint("HandlerLeak")
		Handler updateTmsHandler = new TmsUpdateHandler(SignInActivity.this);
		TmsReq tmsReq = new TmsReq();
		tmsReq.setSnid(bluetoothPos.getSn());
		// TMS queries go out as JSON, not as an ISO 8583 message like the sign-in request.
		String data = JacksonMapper.object2json(tmsReq);
		String url = CacheUtil.getAppConfig(mContext).getEosServiceUrl()
				+ "/QueryTmsMasterKey";
		ThreadUtil.submit(new NetWorkPostThread(url, updateTmsHandler, data));
	}

	@SuppressLint("HandlerLeak")
	public void signHandle() {
		showProgressDialog();
		handler = new SignInHandler(SignInActivity.this);
		RegisterReq signinReq = new RegisterReq();
		signinReq.setMsgType("0800");
		signinReq.setSeqNo(bluetoothPos.getSeqNo());
		signinReq.setDeviceID(bluetoothPos.getTermId());
		// With no terminal ID the sign-in cannot be packed, so the device's last error is shown
		// and the screen closes at once.
		if(StringUtil.isBlank(bluetoothPos.getTermId())){
			UIUtils.toast(this,bluetoothPos.getLastErrorMsg());
			cancleProgressDialog();
			SignInActivity.this.finish();
		}else{
			signinReq.setDealerID(CacheUtil.getUserInfoFromLocal(SignInActivity.this).getComId());
			String requestStr = ISO8583Util.signinReqPack(signinReq);
			// A blank result from signinReqPack means packing failed, so the dialog is closed and
			// the screen finished.
			if (StringUtil.isBlank(requestStr)) {
				UIUtils.toast(this,"签到失败,请求数据异常，请联系系统管理员");
				cancleProgressDialog();
				SignInActivity.this.finish();
				return;
			}
			String url = CacheUtil.getAppConfig(mContext).getEosServiceUrl()
					+ "/EOSTrade";
			ThreadUtil.submit(new NetWorkPostThread(url, handler, requestStr));
		}
	}

}
