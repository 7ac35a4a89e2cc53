/*
 * Handles each network reply in the IC card parameter download on the main thread and drives the
 * next request. Every reply is unpacked. Its TLV data goes into the card reader as an AID for type
 * 380, or as a public key for any other type. Then the next tag from the activity's searchTags is
 * requested. When requestCount reaches the tag count, a final request is sent with type 381 (from
 * 380) or 371 (from others). A reply with type 381 or 371 ends the download and re-enables the
 * buttons.
 */
package com.garvotia.pay.epos.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.entity.IcConfigDownLoadRes;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

class IcConfigDownloadHandler extends Handler {
	SetICCardActivity activity;

	IcConfigDownloadHandler(SetICCardActivity activity){
		this.activity =activity ;
	}
	@Override
	public void handleMessage(Message msg) {
		String res = (String) msg.obj;
		String code = JacksonMapper.getResultCode(res, "Code");
		

		// Any Code other than "0000" stops the chain here and unlocks the buttons, so the user can
		// start again.
		if (!code.equals("0000")) {
			UIUtils.toast(activity, "下载参数失败" + msg.obj);
			activity.setButtonsClickable(true);
			activity.cancleProgressDialog();
			return;
		}
		IcConfigDownLoadRes r = ISO8583Util
				.IcConfigDownLoadUnPack(res);
		// Both end types share this branch: it reads the cached record for the device serial
		// number, stores it back, and hides the button that belongs to that type.
		if (r.getType().equals("381") || r.getType().equals("371")) {
			UIUtils.toast(activity, "下载结束");
			PosCatch posCache = CacheUtil.getPosCatchBySn(
					activity.mContext, activity.bluetoothPos.getSn());
			if (r.getType().equals("381")) {
				activity.button3.setVisibility(View.GONE);
			}

			if (r.getType().equals("371")) {
				activity.button2.setVisibility(View.GONE);
			}
			CacheUtil.setPosCatch(activity, posCache);
			activity.setButtonsClickable(true);
			activity.cancleProgressDialog();
			return;
		}

		// A blank TLV string adds nothing to the reader, but the next request is still sent.
		if (!StringUtil.isBlank(r.getTlvString())) {
			if (r.getType().equals("380")) {
				boolean b = activity.bluetoothPos.addIcAid(r.getTlvString());
				UIUtils.toast(activity, "增加参数" + b);

			} else {
				boolean b = activity.bluetoothPos.addIcCardPK(r
						.getTlvString());
				UIUtils.toast(activity, "增加密钥" + b);
			}
		}
		// requestCount is only read here, not changed. For example, with 3 tags and requestCount
		// 3, lastTag becomes null and type 380 turns into 381.
		if (activity.requestCount < activity.searchTags.size()) {
			activity.lastTag = activity.searchTags.get(activity.requestCount);
		} else {
			activity.lastTag = null;
			if (r.getType().equals("380")) {

				r.setType("381");
			} else {
				r.setType("371");
			}
		}
		// lastTag and the type are passed on, so the next reply arrives back in this handler.
		activity.downloadIcConfig(activity.lastTag, r.getType());
	}

}
