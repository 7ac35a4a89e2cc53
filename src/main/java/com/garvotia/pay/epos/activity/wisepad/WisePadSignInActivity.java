/*
 * Signs a reader in, identified by the "ksn" intent extra. On each resume it turns on Bluetooth
 * and calls signHandle. signHandle packs an ISO 8583 sign-in request from the sequence number,
 * cached device ID and dealer ID, and posts it on a worker thread, with SignInResultHandler
 * handling the reply. updateTMS asks the reader for its device info. onReturnDeviceInfo then posts
 * the serial to the TMS master key service, with TmsUpdateResultHandler handling that reply.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.bbpos.wisepad.WisePadController;
import com.garvotia.R;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.base.tools.ISOException;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.pay.epos.entity.RegisterReq;
import com.garvotia.pay.epos.entity.TmsReq;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

import java.util.Hashtable;

/**
 * @Package com.garvotia.pay.epos.activity.wisepad
 * @ClassName: WisePadSignInActivity
 * @Description: 签到
 */
public class WisePadSignInActivity extends WisePadBaseActivity {
	TextView statusView;
	String ksn;
	Handler handler;
	Handler tmsKeyHandler;
	TmsReq tmsReq;
	/**
	 * Result code handed back to the caller when the sign-in request cannot be packed.
	 */
	int ERROR=9999;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_in_login);
		
		statusView = (TextView) findViewById(R.id.statusText);   
		
        actionBarTextView = ((ActionBarTextView) findViewById(R.id.action_bar));
        
        onConfigureActionBar(actionBarTextView);
		
        Intent intent=getIntent();
        String ksn=intent.getStringExtra("ksn");
        this.ksn=ksn;
	}
	
	/**
	 * 配置标题栏
	 * 
	 * @param actionBarTextView
	 */
	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle("签到");
		actionBarTextView.hideLeftActionButton();
		actionBarTextView.hideRightActionButton();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Enables the default Bluetooth adapter on every resume, before sign-in starts.
		BluetoothAdapter.getDefaultAdapter().enable();  
	try {
		if (false) {
			throw (ISOException) null;
		}
		// Runs on every resume, so coming back to this activity sends another sign-in request.
		signHandle();
	} catch (ISOException e) {
		e.printStackTrace();
		}
	}
	
	/**
	 * 获取设备信息返回码
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onReturnDeviceInfo(Hashtable<String, String> decodeData) {
		this.tmsKeyHandler = new TmsUpdateResultHandler(this);
		this.tmsReq=new TmsReq();
		// The csn must be at least 16 characters or substring throws; tmsReq is kept in a field so
		// the reply handler can read the serial.
		this.tmsReq.setSnid(decodeData.get("csn").substring(0, 16));
		String postData=JacksonMapper.object2json(this.tmsReq);
		ThreadUtil.submit(new NetWorkPostThread(
				CacheUtil.getAppConfig(mContext).getEosServiceUrl()+"/QueryTmsMasterKey", tmsKeyHandler, postData));
	}
	
	@SuppressLint("HandlerLeak")
	public void signHandle() {   
		showProgressDialog();
		this.handler=new SignInResultHandler(this);
		RegisterReq registerReq=new RegisterReq();
		registerReq.setMsgType("0800");
		registerReq.setSeqNo(SeqNoTools.getSeqNo(this,ksn));
		
		// A cached POS entry must exist for this ksn, otherwise getDeviceId is called on null.
		registerReq.setDeviceID(CacheUtil.getPosCatchBySn(this, ksn).getDeviceId());
		registerReq.setDealerID(CacheUtil.getUserInfoFromLocal(this).getComId());
		String postData=ISO8583Util.signinReqPack(registerReq);
		// A blank packed request ends sign-in without any network call: the user sees a toast, the
		// caller receives ERROR and the activity finishes.
		if(StringUtil.isBlank(postData)){
			showToast("签到失败,请求数据异常，请联系系统管理员");   
			setResult(ERROR);   
			finish();
			return;
		}
		
        ThreadUtil.submit(new NetWorkPostThread(
		CacheUtil.getAppConfig(mContext).getEosServiceUrl()+"/EOSTrade", handler, postData));

	}
	
	/**
	 * 更新tms
	 */
	@SuppressLint("HandlerLeak")
	public void updateTMS(){
		// Only requests device info; the TMS request itself is sent from onReturnDeviceInfo when
		// the reader answers.
		WisePadController.getInstance(this, this).getDeviceInfo();
	}

}
