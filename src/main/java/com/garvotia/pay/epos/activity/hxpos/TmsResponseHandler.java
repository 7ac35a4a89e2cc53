/*
 * Handles the response to the TMS master-key query for HXPosActivity. Only messages whose what is
 * 291 are read. A Code of 0000 deserializes the detail into a TmsRes, stores it on the activity
 * and starts HXPosUpdateMasterKeyThread with it. Any other code shows a toast with m_sMessage and
 * the code.
 */
package com.garvotia.pay.epos.activity.hxpos;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.pay.epos.entity.TmsRes;
import com.garvotia.pay.epos.thread.HXPosUpdateMasterKeyThread;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

class TmsResponseHandler extends Handler {
	final HXPosActivity activity;

	TmsResponseHandler(HXPosActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message msg) {
		// Any other message type is ignored, with no feedback.
		if (msg.what == 291) {
			String response = (String) msg.obj;
			String tmsResCode = JacksonMapper.getResultCode(response, "Code");
			// 判断交易是否成功
			if (tmsResCode.equals("0000")) {
				// 反序列化返回的数据
				activity.tmsRes = new TmsRes();
				new BaseEntity<Object>(activity.tmsRes);
				BaseEntity baseRes = JacksonMapper.json2BaseEneity(response, BaseEntity.class, "com.garvotia.pay.epos.entity.TmsRes");
				// onRecvData later reads this tmsRes for the work-key update and the device ID, so
				// it has to be set before those reader replies arrive.
				activity.tmsRes = (TmsRes) baseRes.detail;
				// 更新主密钥
				ThreadUtil.submit(new HXPosUpdateMasterKeyThread(activity.tmsRes));
			} else {
				String errorInfo = JacksonMapper.getErrorInfoByKey(response, "m_sMessage");
				activity.showToast("更新TMS失败,请重新签到" + errorInfo + JacksonMapper.getResultCode(response, "Code"));
			}
		}
	}
}
