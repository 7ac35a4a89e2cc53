/*
 * Connects a POS terminal over Bluetooth, then declares it to the server as bound to a company.
 * TYPosConnectStart connects through the static DeviceApi, and NewLandConnectStart connects
 * through the BluetoothPos from BluetoothService. Each path hands a result handler to a worker
 * thread. On success that handler builds a BindPosReq and calls BindPOSHandler, whose reply goes
 * through BindPosResultHandler to the bind listener. The three getters share one instance, and
 * each overwrites only some static fields, so the DeviceApi and bind listener must be set through
 * their own getters before a flow that relies on them.
 */
package com.garvotia.personalcenter.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.pay.epos.bluetooth.BluetoothPos;
import com.garvotia.pay.epos.bluetooth.BluetoothService;
import com.garvotia.pay.epos.thread.PosConnectThread;
import com.garvotia.pay.epos.thread.ty.TYPosConnectThread;
import com.garvotia.personalcenter.entity.BindPosReq;
import com.garvotia.personalcenter.listener.PosBindListener;
import com.garvotia.personalcenter.listener.TYPosConnectListener;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;
import com.cylalix.mpos.api.DeviceApi;

/**
 * 功能：POS连接与绑定
 */
@SuppressLint("HandlerLeak")
public class TYPosConnectUtil {

	private static TYPosConnectUtil instance;
	static Context context;
	/**
	 * Set only by getConnectInstance. The failure branches of both connect handlers and the bind
	 * handler queue disconnects on it.
	 */
	static DeviceApi deviceApi;
	static TYPosConnectListener connectListener;
	static PosBindListener bindListener;
	static String snid;
	/**
	 * Assigned by NewLandConnectStart and read by NewLandConnectResultHandler to obtain the
	 * terminal SN.
	 */
	BluetoothPos bluetoothPos;

	private TYPosConnectUtil() {
	}

	public static TYPosConnectUtil getConnectInstance(
			Context contextTo,
			TYPosConnectListener connectListenerto, DeviceApi deviceApiTo) {
		if (instance == null) {
			instance = new TYPosConnectUtil();
		}
		connectListener = connectListenerto;
		context = contextTo;
		deviceApi = deviceApiTo;
		return instance;
	}
	
	public static TYPosConnectUtil getNewLandConnectInstance(
			Context contextTo,
			TYPosConnectListener connectListenerto, String snTo) {
		if (instance == null) {
			instance = new TYPosConnectUtil();
		}
		connectListener = connectListenerto;
		context = contextTo;
		snid = snTo;
		return instance;
	}
	
	public static TYPosConnectUtil getBindPOSInstance(
			Context contextTo,
			PosBindListener bindListenerTo) {
		if (instance == null) {
			instance = new TYPosConnectUtil();
		}
		bindListener = bindListenerTo;
		context = contextTo;
		return instance;
	}

	@SuppressLint("HandlerLeak")
	public void TYPosConnectStart(String address, String comId) {
		TYPosConnectResultHandler handler = new TYPosConnectResultHandler(
				this, comId);
		TYPosConnectThread connectThread = new TYPosConnectThread(
				deviceApi, address,
				handler);
		ThreadUtil.submit(connectThread);
	}

	public void NewLandConnectStart(String address, String comId) {
		NewLandConnectResultHandler handler = new NewLandConnectResultHandler(
				this, comId);
		bluetoothPos = BluetoothService.getBluetoothPos();
		bluetoothPos.setContext(context);
		PosConnectThread connectThread = 
				new PosConnectThread(bluetoothPos, handler, address);
		ThreadUtil.submit(connectThread);
	}
	public void BindPOSHandler(BindPosReq bindPosReq) {

		BindPosResultHandler handler = new BindPosResultHandler(this, bindPosReq);

		BaseRequest<BindPosReq> baseRequest = new BaseRequest<BindPosReq>(
				bindPosReq);
		String json = JacksonMapper.object2json(baseRequest);

		// The endpoint is the configured service base URL plus "/DeviceDeclare", and context must
		// already have been set by one of the getters.
		String url = CacheUtil.getAppConfig(context).getEosServiceUrl() + "/DeviceDeclare";
		NetWorkPostThread thread = new NetWorkPostThread(url, handler, json);
		ThreadUtil.submit(thread);
	}
}
