/*
 * Handles the sign-in reply for the connect activity. On what 0 it loads the cached POS record for
 * the device serial and sets the serial, the batch number carried in msg.obj and the signed flag.
 * It then saves the record and continues to goToPayCard. On failure it re-enables the connect
 * button and device list, and disconnects the device on a worker thread.
 */
package com.garvotia.pay.epos.activity.typos;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.thread.ty.TYPosDisConnectThread;
import com.garvotia.tools.thread.ThreadUtil;

/**
 * 签到返回消息
 * 
 */
class SignInHandler extends Handler {
     final TYPosConnectActivity connectActivity;
     
     SignInHandler(TYPosConnectActivity activity) {
    	 connectActivity = activity;
     }
     
	@Override
	public void handleMessage(Message msg) {
		connectActivity.cancleProgressDialog();
        if (msg.what == 0) {
			// Assumes a cached record exists for this serial, since its setters are called
			// directly.
			PosCatch pc = CacheUtil.getPosCatchBySn(connectActivity.mContext, connectActivity.deviceSn);
			pc.setSnId(connectActivity.deviceSn);
			pc.setBatchNo((String) msg.obj);
			pc.setSign(true);
            CacheUtil.setPosCatch(connectActivity.mContext, pc);
            connectActivity.showToast("签到成功");
            connectActivity.goToPayCard();// 继续其他流程
        } else {
        	connectActivity.connectButton.setClickable(true);
        	connectActivity.deviceListView.setClickable(true);
        	connectActivity.showToast("更新pinkey失败");
            ThreadUtil.submit(new TYPosDisConnectThread(connectActivity.deviceApi));
        }
	}
}
