/*
 * Processes an IC parameter query response for SetICCardActivity. A non-"0000" code or a missing
 * tag list shows the error, re-enables the buttons and closes the progress dialog. Otherwise the
 * tag list is stored, and the tag at requestCount has its matching data cleared on the reader.
 * That tag is then requested with the follow-up type.
 */
package com.garvotia.pay.epos.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.entity.IcConfigSearchRes;
import com.garvotia.tools.json.JacksonMapper;

//查询Ic卡参数回调处理
class IcConfigHandler extends Handler {
	IcConfigHandler(SetICCardActivity activity) {
		this.activity = activity;
	}

	final SetICCardActivity activity;

	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg) {
		String response = (String) msg.obj;
		// msg.obj must be the raw response String; its "Code" field decides success.
		String responseCode = JacksonMapper.getResultCode(response, "Code");
		if (!responseCode.equals("0000")) {
			UIUtils.toast(activity,
					"下载参数失败"+JacksonMapper.getErrorInfoByKey(response, "m_sMessage"));
			activity.setButtonsClickable(true);
			
			activity.cancleProgressDialog();
		} else {
			// 请求成功,加载参数并继续请求
			IcConfigSearchRes res = ISO8583Util.icSearchResUnPack(response);

			activity.searchTags = res.getIcDown62FieldList();
			if (activity.searchTags == null) {
				UIUtils.toast(activity, "下载参数失败" + res.getTradeMessage());
				activity.setButtonsClickable(true);
				activity.cancleProgressDialog();
				return;
			}
			// requestCount indexes searchTags, so it must be below the list size. For example,
			// with requestCount 0 the first tag is used.
			activity.lastTag = activity.searchTags.get(activity.requestCount);
			// A type matching neither branch stores the tags and lastTag but sends no further
			// request.
			if (res.getType().equals("382")) {
				// 加载Aid
				boolean isClearSuccess = activity.bluetoothPos
						.clearAllIcCardAid(activity.lastTag);
				UIUtils.toast(activity, "删除参数"+isClearSuccess);
				activity.downloadIcConfig(activity.lastTag, "380");
			} else if (res.getType().equals("372")) {
				// 加载Pk
				boolean isClearSuccess = activity.bluetoothPos
						.clearIcCardPK(activity.lastTag);
				UIUtils.toast(activity, "删除公钥"+isClearSuccess);
				
				activity.downloadIcConfig(activity.lastTag, "370");
			}

		}
	}
}
