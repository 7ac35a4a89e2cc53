/*
 * Handles the CheckVerifyCode reply for NewPhoneNumberActivity.SubmitPhone on the UI thread. When
 * the reply's Code is "0000", it builds a BindCardEntityReq from the user's company id and the new
 * phone number. It then posts that to UpdateDealerLinkPhone, with UpdatePhoneResultHandler
 * receiving the result. Any other code shows the server's m_sMessage in the activity's tip and
 * ends the flow there.
 */
package com.garvotia.personalcenter.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.system.entity.BindCardEntityReq;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

/**
 * 校验验证码，成功后提交新手机号的Handler
 *
 */
class UpdateLinkPhoneHandler extends Handler {
	final NewPhoneNumberActivity activity;

	UpdateLinkPhoneHandler(NewPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The progress dialog is cancelled for every message before the code is checked, so no
		// dialog is shown during the follow-up update request.
		activity.cancleProgressDialog();
		switch (msg.what) {
		// Only what value 291 is processed; any other message is ignored after the dialog is
		// cancelled.
		case 291:
			String resultJson = (String) msg.obj;

			String code = JacksonMapper.getResultCode(resultJson, "Code");
			if (code.equals("0000")) {
				
				UpdatePhoneResultHandler updatePhoneResultHandler = new UpdatePhoneResultHandler(this);
				
				BindCardEntityReq entityReq = new BindCardEntityReq();
				entityReq.setPtDealerID(CacheUtil.getUserInfoFromServer(activity.mContext).getComId());
				// Uses the activity's phoneNumber as set by the last SubmitPhone call.
				entityReq.setLinkphone(activity.phoneNumber);
				
				BaseRequest<BindCardEntityReq> request = new BaseRequest<BindCardEntityReq>(entityReq);
				String postData = JacksonMapper.object2json(request);
				String callURL = CacheUtil.getAppConfig(activity.mContext).getEosServiceUrl() + "/UpdateDealerLinkPhone";
				NetWorkPostThread thread = new NetWorkPostThread(callURL, updatePhoneResultHandler, postData);
				ThreadUtil.submit(thread);
			} else {
				activity.tipView.setVisibility(View.VISIBLE);
				activity.tipView.setText(JacksonMapper.getResultCode(resultJson, "m_sMessage"));
			}
			break;
		default:
			break;
		}
	}
}
