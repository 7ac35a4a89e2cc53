/*
 * Handles the submit response for card binding. On a "0000" code it first deletes the root photo
 * directory. If flag is "bandcard" it then opens RegisterCompleteActivity with the merchant
 * number; otherwise it builds a CompleteDialog whose confirm button leads to MainActivity. Any
 * other code makes the error text visible and fills it with the server's m_sMessage.
 */
package com.garvotia.login;
import com.garvotia.R;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvotia.personalcenter.function.commoncard.view.CompleteDialog;
import com.garvotia.tools.file.FileUtils;
import com.garvotia.tools.json.JacksonMapper;

//提交信息回调，判断请求代号。若请求成功则跳转成功页面
//否则显示错误信息
class BindCardSubmitHandler extends Handler {
	final BindCardActivity activity;

	BindCardSubmitHandler(BindCardActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(final Message msg) {
		// The progress dialog is cancelled before the switch, so it closes for every message,
		// handled or not.
		activity.cancleProgressDialog();
		super.handleMessage(msg);
		switch (msg.what) {

		case 291:

			String result = (String) msg.obj;
			String code = JacksonMapper.getResultCode(result, "Code");
			if (code.equals("0000")) {
				FileUtils.deleteFile(FileUtils.getKsRootDirectory());// 删除照片
				// flag must be non-null here, because equals is called on it.
				if (activity.flag.equals("bandcard")) {
					activity.cardIntent = new Intent(activity,
							RegisterCompleteActivity.class);
					activity.cardIntent.putExtra("merchantnum",
							activity.merchantNum);

					activity.startActivity(activity.cardIntent);
				} else {
					activity.completeDialog = new CompleteDialog(
							activity.mContext);
					activity.completeDialog
							.setMessage(R.drawable.tijiaochenggong,
									"提交成功，请耐心等待审核过程！");
					activity.completeDialog.setLeftButton("确定", new BindCardCompleteClickListener(this));
				}
			} else {
				activity.errorText.setVisibility(View.VISIBLE);
				activity.errorText.setText(JacksonMapper.getResultCode(result,
						"m_sMessage"));
			}

			break;

		}
	}
}
