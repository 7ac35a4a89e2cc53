/*
 * Handles the sign-in reply for SignInActivity on the main thread. A failed Code shows the server
 * message and closes the screen. Otherwise the reply is unpacked. If it carries a PIN key, the
 * keys are loaded into the reader, and when that returns "0" the batch number and signed flag are
 * saved in the cached device record. Last, a TMS status of "02" starts a TMS update and keeps the
 * screen open; any other status returns RESULT_CODE_SINGIN and finishes.
 */
package com.garvotia.pay.epos.activity;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.RegisterRes;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.base.tools.KeyConstants;

class SignInHandler extends Handler {
	SignInActivity activity;

	SignInHandler(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The progress dialog is closed for every message, even ones whose what is not 291, which
		// are otherwise ignored.
		activity.cancleProgressDialog();

		if (msg.what == 291) {
			String tranResult = (String) msg.obj;

			String res = JacksonMapper.getResultCode(tranResult, "Code");
			if (!res.equals("0000")) {
				String errorInfo = JacksonMapper.getResultCode(tranResult, "m_sMessage");
				UIUtils.toast(activity, "签到失败" + errorInfo);
				activity.finish();
			} else {

				RegisterRes registerRes = ISO8583Util
						.signinResUnPack(tranResult);
				// With a blank PIN key the reader is not touched and the cache is not updated.
				if (!StringUtil.isBlank(registerRes.getPinKey())) {
					String message = activity.bluetoothPos
							.register(registerRes);
					// The reader returns "0" on success; any other string is shown to the user as
					// it is.
					if (message.equals("0")) {
						PosCatch posCache = CacheUtil.getPosCatchBySn(
								activity.mContext,
								activity.bluetoothPos.getSn());
						posCache.setBatchNo(registerRes.getBatchNo());
						posCache.setSign(true);
						CacheUtil.setPosCatch(activity, posCache);
					} else {
						UIUtils.toast(activity, message);
					}

				}
				// This check runs whether key loading worked, failed or was skipped.
				if (registerRes.getTmsStatus().equals("02")) {
					activity.updateTMS();
				} else {
					activity.setResult(KeyConstants.RESULT_CODE_SINGIN);
					activity.finish();
				}
			}
		}

	}

}
