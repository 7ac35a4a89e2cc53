/*
 * Handles the logout reply for message code 291: on Code "0000" it clears the saved password,
 * wallet, merchant, POS and bind data, closes tracked pages and opens LoginActivity; any other
 * code shows the server's m_sMessage as a toast.
 */
package com.garvotia.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.UserInfo;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.json.JacksonMapper;

class LogoutHandler extends Handler {  
	final LogoutActivity logoutActivity;

	LogoutHandler(LogoutActivity activity) {
		this.logoutActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 291:
			String result = (String) msg.obj;
			String errorCode = JacksonMapper.getResultCode(result, "Code");
			if (errorCode.equals("0000")) {
				//清除个人信息
				UserInfo uInfo = CacheUtil.getUserInfoFromLocal(logoutActivity);
				// The stored user record is written back with only the password blanked and
				// remember-password off, so the username stays saved.
				uInfo.setPassword("");
				uInfo.setRememberPassword(false);
				//密码处清空
				CacheUtil.setUserInfoFromLocal(logoutActivity, uInfo);
				//清除绑定商家
				CacheUtil.clearWalletAccount(logoutActivity);
				//清除商家敏感信息
				CacheUtil.clearMerchantInformation(logoutActivity);
				//清除POS缓存信息
				CacheUtil.clearPosCatch(logoutActivity);
				//清除绑定标记
				CacheUtil.setBindStatus(logoutActivity, false);
				//关闭已打开的页面
				ExitApplication.getInstance().exit();
				// LoginActivity is started only after the tracked pages are closed, and this
				// activity then finishes itself explicitly.
				Intent intent = new Intent(logoutActivity, LoginActivity.class);
				logoutActivity.startActivity(intent);
				logoutActivity.finish();
			} else {
				logoutActivity.showToast(JacksonMapper.getResultCode(result, "m_sMessage"));
			}
			break;
			default:
				break;
		}
	}

}
