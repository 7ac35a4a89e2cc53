/*
 * Main-thread handler for the delete-card network result. It checks the Code field and reports
 * success or the server message through BaseCardUtil's static listener.
 */
package com.garvotia.personalcenter.function.commoncard.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

/**
 * 删除卡信息
 *
 */
class DeleteCardHandler extends Handler {
	final BaseCardUtil cardUtil;

	DeleteCardHandler(BaseCardUtil cardUtil) {
		this.cardUtil = cardUtil;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages with any other what value, and results with an empty body, produce no callback.
		if (msg.what == 291) {
			String resultString = (String) msg.obj;
			if (!StringUtil.isEmpty(resultString)) {
				String code = JacksonMapper.getResultCode(resultString, "Code");
				// Only 0000 is success. Any other code sends the server's m_sMessage to
				// onBaseCardFailure.
				if (code.equals("0000")) {
					BaseCardUtil.listener.onDeleteCardSuccess();
				} else {
					String m_sMessage = JacksonMapper.getResultCode(resultString, "m_sMessage");
					BaseCardUtil.listener.onBaseCardFailure(m_sMessage);
				}
			}
		}
	}

}
