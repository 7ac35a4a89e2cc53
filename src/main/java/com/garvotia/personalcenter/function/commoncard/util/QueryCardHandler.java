/*
 * Handles the query-card result on the main thread. On code 0000 it takes the detail string from
 * the BaseEntity envelope. It decrypts that string into a List with the cached user key and hands
 * the list to onQueryCardSuccess. Other codes report the server message.
 */
package com.garvotia.personalcenter.function.commoncard.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.tools.encrypt.AESUtils;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

import java.util.List;

/**
 * 查询卡信息
 *
 */
class QueryCardHandler extends Handler {
	final BaseCardUtil cardUtil;

	QueryCardHandler(BaseCardUtil cardUtil) {
		this.cardUtil = cardUtil;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		List bankCardList;
		if (msg.what == 291) {
			String resultString = (String) msg.obj;
			if (!StringUtil.isEmpty(resultString)) {
				String code = JacksonMapper.getResultCode(resultString, "Code");
				if (code.equals("0000")) {
					String detail = (String) JacksonMapper.json2BaseEneity(resultString, BaseEntity.class, String.class.getName()).detail;
					// A null list from decryption is reported as a failure with a fixed retry
					// message, so the success callback never receives null.
					bankCardList = AESUtils.decryptList(detail, List.class, CacheUtil.getUserInfoFromServer(BaseCardUtil.context).getDesKey());
					if (bankCardList == null) {
						BaseCardUtil.listener.onBaseCardFailure("获取信息失败,请重试");
					} else {
						BaseCardUtil.listener.onQueryCardSuccess(bankCardList);
					}
				} else {
					// Only this failure branch is guarded. An exception while reading m_sMessage
					// or inside the listener is printed and swallowed.
					try {
						String m_sMessage = JacksonMapper.getResultCode(resultString, "m_sMessage");
						BaseCardUtil.listener.onBaseCardFailure(m_sMessage);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
