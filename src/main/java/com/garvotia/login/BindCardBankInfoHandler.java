/*
 * Receives the bank lookup response for the card-binding screen and parses it. It writes the bank
 * type ID and bank name into BindCardActivity's fields, then shows the name in the bank name text
 * view.
 */
package com.garvotia.login;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.system.entity.BankEntityRes;
import com.garvotia.tools.json.JacksonMapper;

//请求银行卡信息回调。
//获取到银行卡信息后，填写银行名
class BindCardBankInfoHandler extends Handler {

	final BindCardActivity activity;
	BindCardBankInfoHandler(BindCardActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		// Only this what value is handled; any other message is ignored.
		case 291:
			String result = (String) msg.obj;
			String code = JacksonMapper.getResultCode(result, "Code");
			if (code.equals("0000")) {

				// The entity class name tells JacksonMapper which type to build for the detail
				// field, which is then cast to BankEntityRes below.
				BaseEntity packet = JacksonMapper.json2BaseEneity(result,
						BaseEntity.class, "com.garvotia.system.entity.BankEntityRes");
				BankEntityRes bankRes = (BankEntityRes) packet.detail;

				activity.bankNumber = bankRes.getBanktypeID();
				activity.bankName = bankRes.getBankname();

				activity.bankNameText.setText(activity.bankName);

			}
			break;
		}
	}

}
