/*
 * Parses the reply to the QueryDeviceList POST for messages whose what is 291. A "Code" of "0000"
 * maps the reply to a DeviceList for onQuerySuccess. Other codes send "m_sMessage" to
 * onQueryFailure.
 */
package com.garvotia.personalcenter.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.personalcenter.entity.DeviceList;
import com.garvotia.tools.json.JacksonMapper;

class QueryDeviceListHandler extends Handler {

	private final QueryDeviceListUtil util;

	QueryDeviceListHandler(QueryDeviceListUtil queryDeviceListUtil) {
		util = queryDeviceListUtil;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 291) {
			String result = (String) message.obj;
			String code = JacksonMapper.getResultCode(result, "Code");
			if (code.equals("0000")) {
				// The whole reply JSON is mapped directly onto DeviceList rather than read through
				// a BaseEntity detail.
				DeviceList deviceList = JacksonMapper.json2Object(
						result, DeviceList.class);
				QueryDeviceListUtil.listener.onQuerySuccess(deviceList);
			} else {
				String msg = JacksonMapper.getResultCode(result, "m_sMessage");
				QueryDeviceListUtil.listener.onQueryFailure(msg);

			}

		}
	}
}
