/*
 * Handles the TMS update reply for SignInActivity. On "0000" the JSON detail is read as TmsRes.
 * The master key is loaded with its check value, and the encryption key with its MAC. Only when
 * both calls return "0" are the terminal id set and a new cached device record inserted. The user
 * is asked to sign in again. The screen finishes on every message whose what is 291.
 */
package com.garvotia.pay.epos.activity;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.TmsRes;
import com.garvotia.tools.json.JacksonMapper;

class TmsUpdateHandler extends Handler {
	SignInActivity activity;

	TmsUpdateHandler(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 291) {
			String tranResult = (String) msg.obj;

			String res = JacksonMapper.getResultCode(tranResult, "Code");
			if (res.equals("0000")) {
				TmsRes tmsRes = new TmsRes();
				BaseEntity<TmsRes> baseEntity = new BaseEntity<TmsRes>(tmsRes);
				// The entity built just above is replaced by the parsed one; the class name string
				// tells the mapper what type to use for the detail.
				baseEntity = JacksonMapper.json2BaseEneity(tranResult, BaseEntity.class,
						"com.garvotia.pay.epos.entity.TmsRes");
				tmsRes = baseEntity.detail;
				String message = activity.bluetoothPos.updateMasterKey(
						tmsRes.getMasterKey(), tmsRes.masterKeyCheckNo);
				// The encryption key is joined to itself, so a key "AB" is sent as "ABAB".
				String key = tmsRes.getEncKey() + tmsRes.getEncKey();
				String message1 = activity.bluetoothPos.updateEncKey(key,
						tmsRes.getEncKeyMac());
				// The master key call runs even if the encryption key call fails; both results are
				// checked only here.
				if (message.equals("0") && message1.equals("0")) {
					activity.bluetoothPos.setTermId(tmsRes.getDeviceID());
					PosCatch posCache = new PosCatch();
					posCache.setSnId(activity.bluetoothPos.getSn());
					posCache.setDeviceId(tmsRes.getDeviceID());
					CacheUtil.insertPosCatch(activity, posCache);
					UIUtils.toast(activity, "更新TMS完成,请重新签到");

				} else {

					// On failure the two reader messages are shown joined together, with the
					// successful "0" among them.
					UIUtils.toast(activity, message + message1);
				}

			} else {
				String errorInfo = JacksonMapper.getErrorInfoByKey(tranResult, "m_sMessage");
				UIUtils.toast(activity, "更新TMS失败,请重新签到" + errorInfo
						+ JacksonMapper.getResultCode(tranResult, "Code"));
			}
			activity.finish();

		}

	}

}
