/*
 * Turns the app-configuration reply for message 291 into a callback: a blank body reports a
 * connection failure, Code "0000" caches and passes on the parsed AppConfig, and other codes pass
 * m_sMessage as the failure.
 */
package com.garvotia.login.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.AppConfig;
import com.garvotia.base.entity.BaseEntity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

class AppConfigHandler extends Handler {
	final GetInfoWelcomeUtil infoUtil;

	AppConfigHandler(GetInfoWelcomeUtil infoUtil) {
		this.infoUtil = infoUtil;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 291:
			String result = (String) msg.obj;
			if (!StringUtil.isBlank(result)) {
				String errorCode = JacksonMapper
						.getResultCode(result, "Code");
				if (errorCode.equals("0000")) {
					// Context and listener come from GetInfoWelcomeUtil's static fields, so the
					// reply goes to whoever last called getInfoExample; the config is cached
					// before the listener runs, so onWelcomeSuccess can already read it from
					// CacheUtil.
					BaseEntity<AppConfig> entity = JacksonMapper.json2BaseEneity(result,
							BaseEntity.class,
							"com.garvotia.base.entity.AppConfig");
					// 缓存应用配置
					CacheUtil.setAppConfig(GetInfoWelcomeUtil.mContext, entity.detail);
					// 通知配置获取成功
					GetInfoWelcomeUtil.listener.onWelcomeSuccess(entity.detail);
				} else {
					String failure = JacksonMapper.getResultCode(result,
							"m_sMessage");
					GetInfoWelcomeUtil.listener.onWelcomeFailure(failure);
				}
			} else {
				GetInfoWelcomeUtil.listener.onWelcomeFailure("无法连接服务器，请稍后重试");
			}
			break;
		default:
			break;
		}
	}

}
