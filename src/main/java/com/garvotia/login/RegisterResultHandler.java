/*
 * Handles the registration reply: it first dismisses the progress dialog, then on Code "0000"
 * parses the detail and opens BindCardActivity with the flag, username and returned dealer id as
 * merchantnum, clearing trade pages; otherwise it shows the server message in the error view.
 */
package com.garvotia.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.system.entity.RegisterEntityRes;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.log.LogTools;

class RegisterResultHandler extends Handler {
	final PassWordActivity passWordActivity;

	RegisterResultHandler(PassWordActivity passWordActivity) {
		this.passWordActivity = passWordActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The dialog is cancelled before msg.what or the payload is looked at, so every message
		// ends the wait.
		passWordActivity.cancleProgressDialog();
		String result = (String) msg.obj;
		LogTools.debug("resultresult" + result);
		String errorCode = JacksonMapper.getResultCode(result, "Code");
		if (errorCode.equals("0000")) {
			// These objects are overwritten by the parsed result; the detail type is passed as a
			// class-name string because BaseEntity.class carries no type argument.
			RegisterEntityRes registerEntityRepones = new RegisterEntityRes();
			BaseEntity<RegisterEntityRes> baseRegisterEntityRepones = new BaseEntity<RegisterEntityRes>(
					registerEntityRepones);
			baseRegisterEntityRepones = JacksonMapper.json2BaseEneity(result,
					BaseEntity.class,
					"com.garvotia.system.entity.RegisterEntityRes");
			registerEntityRepones = baseRegisterEntityRepones.detail;
			Intent intent = new Intent(passWordActivity, BindCardActivity.class);
			intent.putExtra("flag", PassWordActivity.flag);
			intent.putExtra("username", passWordActivity.username);
			intent.putExtra("merchantnum", registerEntityRepones.getPtDealerID());
			passWordActivity.startActivity(intent);
			// 清除已开启的交易页面
			ExitApplication.getInstance().clearTradeActivity();
		} else {
			passWordActivity.errorView.setVisibility(View.VISIBLE);
			passWordActivity.errorView.setText(JacksonMapper.getResultCode(
					result, "m_sMessage"));
		}
	}
}
