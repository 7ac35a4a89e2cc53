/*
 * Handles the network reply to a TMS update request for ConnectBtPosActivity. It reacts only to
 * message code 291. A success code stores the device ID from the reply in a cache entry under the
 * activity's serial and restarts sign-in. Any other code toasts the server's message, disconnects
 * the reader and calls moreDevice.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.TmsRes;
import com.garvotia.tools.json.JacksonMapper;

/**
 * @Package com.garvotia.pay.epos.activity.wisepad
 * @ClassName: TmsUpdateHandler
 */
class TmsUpdateHandler extends Handler {
	final ConnectBtPosActivity activity;
	TmsUpdateHandler(ConnectBtPosActivity activity){
		this.activity=activity;
	}
	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 291) {
			String result = (String) msg.obj;
			// The "Code" field selects the branch; the reply must contain it, since equals is
			// called on the extracted value.
			String resultCode = JacksonMapper.getResultCode(result, "Code");   
			//如果请求成功
			if (resultCode.equals("0000")) {   
				BaseEntity<TmsRes> baseEntity = new BaseEntity<TmsRes>(new TmsRes());
				// The reply's detail is deserialized as TmsRes by passing its class name, so
				// baseEntity.detail holds the device ID used below.
				baseEntity = (BaseEntity<TmsRes>) JacksonMapper.json2BaseEneity(result,BaseEntity.class,"com.garvotia.pay.epos.entity.TmsRes");
				TmsRes tmsRes=baseEntity.detail;
				
				PosCatch posCatch=new PosCatch();
				posCatch.setSnId(activity.tmsReq.getSnid());
				posCatch.setDeviceId(tmsRes.getDeviceID());
				// Pairs the TMS serial with the returned device ID in the cache before sign-in is
				// restarted with that serial.
				CacheUtil.insertPosCatch(activity, posCatch);
				activity.showToast("更新TMS完成,重新签到");
				activity.startSignIn(activity.tmsReq.getSnid());
				
			} else {
				UIUtils.toast(activity,"更新TMS失败,请重新签到"+ JacksonMapper.getErrorInfoByKey(result, "m_sMessage")+ JacksonMapper.getResultCode(result,"Code"));
				activity.disconnectBlueTooh();
				activity.moreDevice(null);
			}
		}

	}
}
