/*
 * Handles the server reply to the terminal-management request for the connect activity. It always
 * closes the progress dialog but acts only on messages whose what is 291, whose object is the JSON
 * reply text. A Code of "0000" parses the reply's detail as TmsRes and passes it to updateTMS. Any
 * other code toasts the error message and code, re-enables the connect controls and disconnects
 * the device.
 */
package com.garvotia.pay.epos.activity.typos;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.entity.TmsRes;
import com.garvotia.pay.epos.thread.ty.TYPosDisConnectThread;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

/**
 * TMS返回消息
 * 
 */
class TmsUpdateHandler extends Handler {
     final TYPosConnectActivity connectActivity;
     
     TmsUpdateHandler(TYPosConnectActivity activity) {
          this.connectActivity = activity;
     }
     
	@Override
	public void handleMessage(Message msg) {
		connectActivity.cancleProgressDialog();
        if (msg.what == 291) {
            String resMsg = (String) msg.obj;
            String resCode = JacksonMapper.getResultCode(resMsg, "Code");
            if (resCode.equals("0000")) {//TMS更新成功
            	TmsRes tmsRes = new TmsRes();
        		BaseEntity<?> baseEntity = new BaseEntity<TmsRes>(tmsRes);
        		// The BaseEntity built above only supplies its class for parsing; the parsed
        		// entity replaces it, and its detail is cast to TmsRes.
        		baseEntity = JacksonMapper.json2BaseEneity(resMsg, baseEntity.getClass(), TmsRes.class.getCanonicalName());
        		tmsRes = (TmsRes) baseEntity.detail;
            	connectActivity.updateTMS(tmsRes);
            } else {//TMS更新失败
            	UIUtils
						.toast(connectActivity.mContext, "更新TMS失败,请重新签到" + JacksonMapper.getErrorInfoByKey(resMsg, "m_sMessage")
								+ JacksonMapper.getResultCode(resMsg, "Code"));
            	connectActivity.connectButton.setClickable(true);
            	connectActivity.deviceListView.setClickable(true);
                ThreadUtil.submit(new TYPosDisConnectThread(connectActivity.deviceApi));
            }
        }
	}
}
