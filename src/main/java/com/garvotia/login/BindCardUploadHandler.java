/*
 * Handles the card image upload result. On a "0000" code it shows the pending bitmap in the image
 * view at activity.index and marks that slot as uploaded. Otherwise it shows the server message in
 * a confirm dialog with mode 1.
 */
package com.garvotia.login;

import android.os.Handler;
import android.os.Message;

import com.garvotia.tools.json.JacksonMapper;

//上传银行卡图片回调
class BindCardUploadHandler extends Handler {

	final BindCardActivity activity;
	BindCardUploadHandler(BindCardActivity activity) {
		this.activity = activity;
	}
	public void handleMessage(final Message msg) {
		activity.cancleProgressDialog();
		super.handleMessage(msg);
		switch (msg.what) {

		case 291:
			String result = (String) msg.obj;
			String code = JacksonMapper.getResultCode(result, "Code");
			if (code.equals("0000")) {
				// index picks both the image view and its state entry, so it must still point at
				// the slot being uploaded when the reply arrives.
				activity.imageViews[activity.index]
						.setImageDrawable(activity.bitmapDrawable);
				activity.imageStates.get(activity.index).setImageState(true);
				activity.showToast("照片已上传！");

			} else {
				activity.showConfirmDialog(JacksonMapper.getResultCode(result,
						"m_sMessage"), 1);
			}
			break;

		}
	}

}
