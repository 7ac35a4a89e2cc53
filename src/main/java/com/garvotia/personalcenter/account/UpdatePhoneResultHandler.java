/*
 * Handles the UpdateDealerLinkPhone reply. When Code is "0000", it writes the new number into the
 * locally cached UserInfo and builds a CompleteDialog whose confirm button is wired to
 * CompleteDialogConfirmListener. Any other code shows the server message in the tip. It reaches
 * the activity through parentHandler, the UpdateLinkPhoneHandler that created it.
 */
package com.garvotia.personalcenter.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvotia.R;
import com.garvotia.base.entity.UserInfo;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.personalcenter.function.commoncard.view.CompleteDialog;
import com.garvotia.tools.json.JacksonMapper;

class UpdatePhoneResultHandler extends Handler {
	final UpdateLinkPhoneHandler parentHandler;

	UpdatePhoneResultHandler(UpdateLinkPhoneHandler updateLinkPhoneHandler) {
		this.parentHandler = updateLinkPhoneHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 291:
			String resultJson = (String) msg.obj;
			String code = JacksonMapper.getResultCode(resultJson, "Code");
			if (code.equals("0000")) {
				
				// The cached UserInfo is read, its mobile set, and written back, so only the
				// mobile field changes.
				UserInfo userInfo = CacheUtil.getUserInfoFromLocal(parentHandler.activity.mContext);
				userInfo.setMobile(parentHandler.activity.phoneNumber);
				CacheUtil.setUserInfoFromLocal(parentHandler.activity.mContext, userInfo);
				
				parentHandler.activity.completeDialog = new CompleteDialog(parentHandler.activity.mContext);
				parentHandler.activity.completeDialog.setMessage(R.drawable.message_success, "修改成功");
				// The listener gets this handler so it can reach the activity through
				// parentHandler when the button is pressed.
				parentHandler.activity.completeDialog.setLeftButton("确定", new CompleteDialogConfirmListener(this));
			} else {
				parentHandler.activity.tipView.setVisibility(View.VISIBLE);
				parentHandler.activity.tipView.setText(JacksonMapper.getResultCode(resultJson, "m_sMessage"));
			}
			break;

		default:
			break;
		}
	}
}
