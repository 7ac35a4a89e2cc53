/*
 * Handles the TMS update reply for the sign-in activity and finishes it whenever what is 291. On
 * success it stores a new cache record that links the reader serial from tmsReq to the returned
 * device ID, and asks the user to sign in again. On failure it shows the server message and code
 * and sets the ERROR result.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.TmsRes;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.base.tools.KeyConstants;

class TmsUpdateResultHandler extends Handler {

	private final WisePadSignInActivity activity;
	
	TmsUpdateResultHandler(WisePadSignInActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 291) {
			String jsonStr = (String) msg.obj;
			String code = JacksonMapper.getResultCode(jsonStr, "Code");
			if (code.equals("0000")) {
				BaseEntity<TmsRes> baseEntity = new BaseEntity<TmsRes>(new TmsRes());
				baseEntity = JacksonMapper.json2BaseEneity(jsonStr,BaseEntity.class,"com.garvotia.pay.epos.entity.TmsRes");
				TmsRes tmsRes = baseEntity.detail;
				
				// The new PosCatch gets only the serial and the device ID. Its other fields keep
				// their defaults.
				PosCatch posCatch = new PosCatch();
				posCatch.setSnId(activity.tmsReq.getSnid());
				posCatch.setDeviceId(tmsRes.getDeviceID());
				CacheUtil.insertPosCatch(activity, posCatch);
				activity.showToast("更新TMS完成,请重新签到");
				activity.setResult(KeyConstants.RESULT_CODE_SINGIN);
				activity.finish();
			} else {
				// The toast appends m_sMessage and then the raw Code, for example a message
				// followed by its failure code.
				activity.showToast("更新TMS失败,请重新签到"+JacksonMapper.getErrorInfoByKey(jsonStr, "m_sMessage")+JacksonMapper.getResultCode(jsonStr, "Code"));
				activity.setResult(activity.ERROR);
			}
			activity.finish();
		}
	}

}
