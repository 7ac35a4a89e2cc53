/*
 * Parses the reply to the Consume POST for messages whose what is 291. A "Code" of "0000" reads a
 * WithDrawRes detail and passes its status to WithDrawSuccess. A code equal to
 * Constants.TIME_OUT_CODE calls WithDrawTimeOut instead, and any other code passes "m_sMessage" to
 * WithDrawFailure.
 */
package com.garvotia.personalcenter.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.personalcenter.entity.WithDrawRes;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.constants.Constants;

class WithDrawResultHandler extends Handler {
	final WithDrawUtil util;

	WithDrawResultHandler(WithDrawUtil util) {
		this.util = util;
	}

	@Override
	public void handleMessage(Message message) {

		super.handleMessage(message);
		if (message.what == 291) {

			BaseEntity<WithDrawRes> baseEntity = null;
			String result = (String) message.obj;
			String code = JacksonMapper.getResultCode(result, "Code");
			if (code.equals("0000")) {
				String detailClass = "com.garvotia.personalcenter.entity.WithDrawRes";
				baseEntity = JacksonMapper.json2BaseEneity(result,
						BaseEntity.class, detailClass);
				WithDrawRes meg = baseEntity.detail;
				WithDrawUtil.listener.WithDrawSuccess(meg.getStatus());
			} else if (JacksonMapper.getResultCode(result, "Code").equals(
					Constants.TIME_OUT_CODE)) {
				WithDrawUtil.listener.WithDrawTimeOut();
			} else {
				String msg = JacksonMapper.getResultCode(result, "m_sMessage");
				WithDrawUtil.listener.WithDrawFailure(msg);
			}
		}
	}
}
