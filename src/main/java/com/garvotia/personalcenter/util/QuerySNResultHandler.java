/*
 * Parses the reply to a lookup by SN for messages whose what is 291. A "Code" of "0000" reads the
 * BaseEntity detail as InputSNRes, stamps it with the queried SN and passes it to the shared
 * listener. Other codes send "m_sMessage" to onQueryFailure.
 */
package com.garvotia.personalcenter.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.personalcenter.entity.InputSNRes;
import com.garvotia.tools.json.JacksonMapper;

class QuerySNResultHandler extends Handler {

	private final QuerySNUtil util;
	private final String sn;

	QuerySNResultHandler(QuerySNUtil util, String sn) {
		this.util = util;
		this.sn = sn;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		if (message.what == 291) {
			String result = (String) message.obj;
			String code = JacksonMapper.getResultCode(result, "Code");
			if (code.equals("0000")) {
				InputSNRes detail = new InputSNRes();
				BaseEntity<InputSNRes> entity = new BaseEntity<InputSNRes>(detail);
				String detailClass = "com.garvotia.personalcenter.entity.InputSNRes";

				entity = JacksonMapper.json2BaseEneity(result, BaseEntity.class,
						detailClass);
				InputSNRes meg = entity.detail;
				// The SN is the value captured when this request was made, so each result carries
				// the SN it was asked for even if later lookups are started.
				meg.setSn(sn);
				QuerySNUtil.listener.onQuerySuccess(meg);

			} else {
				String msg = JacksonMapper.getResultCode(result, "m_sMessage");
				QuerySNUtil.listener.onQueryFailure(msg);
			}
		}
	}
}
