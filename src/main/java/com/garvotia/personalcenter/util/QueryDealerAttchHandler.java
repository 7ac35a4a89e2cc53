/*
 * Parses the reply to the QueryDealerAttch POST, acting only on messages whose what is 291. A
 * "Code" of "0000" reads the BaseEntity detail as an AttchList, stores its list on the owning util
 * and hands it to the shared listener. Other codes send "m_sMessage" to QueryOnFailure.
 */
package com.garvotia.personalcenter.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.personalcenter.entity.AttchList;
import com.garvotia.tools.json.JacksonMapper;

class QueryDealerAttchHandler extends Handler {
	final QueryDealerAttchUtil util;

	QueryDealerAttchHandler(QueryDealerAttchUtil util) {
		this.util = util;
	}

	@Override
	public void handleMessage(Message message) {

		super.handleMessage(message);
		if (message.what == 291) {
			String result = (String) message.obj;
			String code = JacksonMapper.getResultCode(result, "Code");
			if (code.equals("0000")) {
				// The detail type is given by its fully qualified name, so renaming or moving
				// AttchList breaks parsing at run time rather than at compile time.
				String detailClass = "com.garvotia.personalcenter.entity.AttchList";
				BaseEntity detailEntity = JacksonMapper.json2BaseEneity(result,
						BaseEntity.class, detailClass);
				AttchList attchList = (AttchList) detailEntity.detail;
				util.attchList = attchList.getList();
				QueryDealerAttchUtil.dealerAttchListener.QueryOnSuccess(util.attchList);
			} else {
				String msg = JacksonMapper.getResultCode(result, "m_sMessage");
				QueryDealerAttchUtil.dealerAttchListener.QueryOnFailure(msg);
			}
		}
	}

}
