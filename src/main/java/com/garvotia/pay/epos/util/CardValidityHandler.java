/*
 * Receives the network reply to a card-validity query and reports it to the listener that
 * QueryCardValidity4Util holds in a static field.
 */
package com.garvotia.pay.epos.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.tools.json.JacksonMapper;

class CardValidityHandler extends Handler{

	final QueryCardValidity4Util  util;

	CardValidityHandler(QueryCardValidity4Util  util){
		this.util = util;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Only what 291 is handled, with obj read as the JSON reply. A Code of "0000" calls the
		// success callback, and any other code sends the reply's m_sMessage text to the failure
		// callback.
		case 291:
			String resultString = (String) msg.obj;
			boolean isSuccess = JacksonMapper.getResultCode(resultString, "Code").equals("0000");
			if (isSuccess) {
				QueryCardValidity4Util.listener.onQueryCardValidity4Success();
			}
			else {
				QueryCardValidity4Util.listener.onQueryCardValidity4Failure(JacksonMapper.getResultCode(resultString, "m_sMessage"));
			}
			break;
		default:
			break;
		}
	}
}
