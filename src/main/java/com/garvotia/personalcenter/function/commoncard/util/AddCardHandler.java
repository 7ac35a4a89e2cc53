/*
 * Main-thread handler for the add-card network result. It checks the result's Code field and
 * reports either success or the server message through the listener held statically on
 * BaseCardUtil.
 */
package com.garvotia.personalcenter.function.commoncard.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

/**
 * 添加卡信息
 * 
 */
class AddCardHandler extends Handler {
	final BaseCardUtil cardUtil;

	AddCardHandler(BaseCardUtil cardUtil) {
		this.cardUtil = cardUtil;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		// Only messages with what equal to 291 and a non-empty body lead to a callback. Anything
		// else is dropped silently.
		if (msg.what == 291) {
			String resultString = (String) msg.obj;
			if (!StringUtil.isEmpty(resultString)) {
				String code = JacksonMapper.getResultCode(resultString, "Code");

				// Only the exact code 0000 counts as success. Any other code passes m_sMessage to
				// onBaseCardFailure.
				if (code.equals("0000")) {
					BaseCardUtil.listener.onAddCardSuccess();

				} else {
					String m_sMessage = JacksonMapper.getResultCode(resultString, "m_sMessage");
					BaseCardUtil.listener.onBaseCardFailure(m_sMessage);
				}
			}
		}
	}

}
