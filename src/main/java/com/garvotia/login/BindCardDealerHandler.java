/*
 * Handles the image upload result. On a "0000" code it stores the returned Detail value as the
 * image URL and then calls createDealerAttch. Any other code shows a network retry dialog.
 */
package com.garvotia.login;

import android.os.Handler;
import android.os.Message;

import com.garvotia.tools.json.JacksonMapper;

//图片上传回调，成功后提交商家办卡附件
class BindCardDealerHandler extends Handler {

	final BindCardActivity activity;
	BindCardDealerHandler(BindCardActivity activity) {
		this.activity = activity;
	}
	/**
	 * This handler does not check msg.what, so any message posted here is read as a result string.
	 */
	public void handleMessage(final Message msg) {

		activity.cancleProgressDialog();
		String result = (String) msg.obj;
		String code = JacksonMapper.getResultCode(result, "Code");
		if (code.equals("0000")) {

			activity.imageUrl = JacksonMapper.getResultCode(result,
					"Detail");

			activity.createDealerAttch();
		} else {
			activity.showConfirmDialog("您的网络不够通畅，请重试！", 0);
		}
	}

}
