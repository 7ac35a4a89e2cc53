/*
 * Retry button for a failed step. It closes the message dialog; mode 0 then uploads the image
 * again, and any other mode resubmits the dealer attachment.
 */
package com.garvotia.login;

import android.view.View;

// 失败提示，点击重试：关闭弹出框，重新上传照片或重新提交附件
class BindCardUploadClickListener implements View.OnClickListener {

	final BindCardActivity activity;
	private final int uploadMode;

	BindCardUploadClickListener(BindCardActivity activity, int uploadMode) {
		this.activity = activity;
		this.uploadMode = uploadMode;
	}

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		if (uploadMode == 0) {
			activity.uploadimage();
		} else {
			activity.createDealerAttch();
		}
	}

}
