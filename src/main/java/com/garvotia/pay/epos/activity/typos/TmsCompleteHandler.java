/*
 * Runs when the terminal-management update finishes. On what 0 it inserts a fresh POS cache record
 * holding the device serial and the device id from the TmsRes given at construction, then signs in
 * again through signHandle. Otherwise it shows the message object's text, re-enables the connect
 * button and device list, and disconnects the device on a worker thread.
 */
package com.garvotia.pay.epos.activity.typos;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.TmsRes;
import com.garvotia.pay.epos.thread.ty.TYPosDisConnectThread;
import com.garvotia.tools.thread.ThreadUtil;

/**
 * 更新TMS完成
 * 
 */
class TmsCompleteHandler extends Handler {
     final TYPosConnectActivity connectActivity;
     /**
      * Supplies the device id from the earlier update reply to the cache record.
      */
     private final TmsRes tmsRes;
     
     TmsCompleteHandler(TYPosConnectActivity activity, TmsRes tmsRes) {
         this.connectActivity = activity;
         this.tmsRes=tmsRes;
     }
     
	@Override
	public void handleMessage(Message msg) {
		connectActivity.cancleProgressDialog();
        if (msg.what == 0) {
        	connectActivity.showToast("更新TMS完成" + ",重新签到");
        	PosCatch pc=new PosCatch();
        	pc.setSnId(connectActivity.deviceSn);
        	pc.setDeviceId(tmsRes.getDeviceID());
			CacheUtil.insertPosCatch(connectActivity, pc);
            connectActivity.signHandle(); // 继续其他流程
        } else {
        	connectActivity.showToast((String) msg.obj);
        	connectActivity.connectButton.setClickable(true);
        	connectActivity.deviceListView.setClickable(true);
            ThreadUtil.submit(new TYPosDisConnectThread(connectActivity.deviceApi));
        }
	}
}
