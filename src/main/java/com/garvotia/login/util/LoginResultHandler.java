/*
 * Processes the login reply for message 291: Code "0000" decrypts the detail, caches it as server
 * user info, rebuilds cached maps, saves a local user record, starts PostDelayeService and reports
 * success; other codes report m_sMessage as failure.
 */
package com.garvotia.login.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.base.entity.UserInfo;
import com.garvotia.base.service.PostDelayeService;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.system.entity.LoginEntityReq;
import com.garvotia.tools.encrypt.DesEncrypter;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.log.LogTools;

class LoginResultHandler extends Handler{
	final BaseLoginUtil loginUtil;

	private final   LoginEntityReq loginReq ;
	LoginResultHandler(BaseLoginUtil loginUtil, LoginEntityReq loginEntityReq) {
		this.loginUtil = loginUtil;
		this.loginReq = loginEntityReq;
	}


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 291:

			String result = (String) msg.obj;
			// An empty reply calls neither listener method, so the caller gets no callback.
			if (!StringUtil.isEmpty(result)) {
				String errorCode = JacksonMapper.getResultCode(result, "Code");
				if (errorCode.equals("0000")) {
					BaseEntity<String> loginResult = JacksonMapper.json2BaseEneity(result, BaseEntity.class,
							"java.lang.String");
					// The detail is an encrypted string, parsed as String and decrypted with the
					// same DES helper the request used.
					String temp = loginResult.detail;
					//解密
					temp = DesEncrypter.decrypt(temp);
					LogTools.debug(temp);
					CacheUtil.setUserInfoFromServer(BaseLoginUtil.context, temp);
					// Storing the decrypted text first lets getUserInfoFromServer below supply the
					// company id and mobile.
					CacheUtil.initAllMap(BaseLoginUtil.context);
					UserInfo userInfos= CacheUtil.getUserInfoFromLocal(BaseLoginUtil.context);
					userInfos.setComId(CacheUtil.getUserInfoFromServer(BaseLoginUtil.context).getComId());
					// Username and password come from the original request, not the reply, and
					// remember-password is set, so LogoutHandler later clears them.
					userInfos.setUserName(loginReq.getUserName());
					userInfos.setMobile(CacheUtil.getUserInfoFromServer(BaseLoginUtil.context).getMobile());
					userInfos.setPassword(loginReq.getPassWord());
					userInfos.setRememberPassword(true);
					userInfos.setInvestUrl("");
					CacheUtil.setUserInfoFromLocal(BaseLoginUtil.context, userInfos);
					// 启动服务
					Intent intent = new Intent(BaseLoginUtil.context.getApplicationContext(),
							PostDelayeService.class);
					BaseLoginUtil.context.getApplicationContext().startService(intent);
					// 通知登录成功
					BaseLoginUtil.listener.onLoginSuccess();
				} else {
					String message = JacksonMapper.getResultCode(result, "m_sMessage");
					BaseLoginUtil.listener.onLoginFailure(message);
				}
			}
			break;
			default:
				break;
		}
	}

}
