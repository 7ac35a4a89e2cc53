/*
 * Handles the sign-in reply for the card reader whose serial is the activity's ksn, and always
 * closes the progress dialog first. For what 291, the result Code decides the path. On success the
 * cached reader record is updated, and then either the TMS update starts or the activity finishes.
 * On failure the activity shows the server text and finishes with ERROR.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.RegisterRes;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.base.tools.KeyConstants;

class SignInResultHandler extends Handler {

	private final WisePadSignInActivity activity;
	
	SignInResultHandler(WisePadSignInActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.cancleProgressDialog();
		if (msg.what == 291) {

			String jsonStr = (String) msg.obj;
			String code = JacksonMapper.getResultCode(jsonStr, "Code");
			// 签到已经成功
			if (code.equals("0000")) {
				UIUtils.toast(activity, "签到成功");
				RegisterRes res = ISO8583Util.signinResUnPack(jsonStr);
				PosCatch posCatch = CacheUtil.getPosCatchBySn(activity,
						activity.ksn);
				// A blank batch number in the reply keeps the batch number already cached for this
				// reader.
				if (!StringUtil.isBlank(res.getBatchNo())) {
					posCatch.setBatchNo(res.getBatchNo());
				}
				posCatch.setSign(true);
				posCatch.setSnId(activity.ksn);
				CacheUtil.setPosCatch(activity, posCatch);
				// A TmsStatus of "02" hands off to updateTMS and returns without calling setResult
				// or finish.
				if (res.getTmsStatus().equals("02")) {
					activity.updateTMS();
					return;
				} else {
					activity.setResult(KeyConstants.RESULT_CODE_SINGIN);
					activity.finish();
				}
			} else {
				// On failure the server text is shown both as a toast and in statusView, and then
				// the activity finishes with its ERROR code.
				activity.showToast("签到失败"
						+ JacksonMapper.getResultCode(jsonStr, "m_sMessage"));
				activity.statusView.setVisibility(View.VISIBLE);
				activity.statusView.setText("签到失败"
						+ JacksonMapper.getResultCode(jsonStr, "Message"));
				activity.setResult(activity.ERROR);
				activity.finish();
			}
		}
	}

}
