/*
 * Receives the server heartbeat reply from the posting thread and shows a success or error result
 * on the diagnostics screen.
 */
package com.garvotia.personalcenter.setting;

import android.os.Handler;
import android.os.Message;

import com.garvotia.R;
import com.garvotia.tools.json.JacksonMapper;

//处理功能：服务器连接测试
class ServerTestHandler extends Handler {

	final AppTestSettingActivity activity;

	ServerTestHandler(AppTestSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Only what equal to 291 is handled, and any other message is ignored.
		switch (msg.what) {
		case 291: // 请求返回结果
			 String code = JacksonMapper.getResultCode((String)msg.obj,"Code");
			// Only the result code "0000" counts as success, and any other code shows the error
			// dialog.
			if(code.equals("0000"))
				activity.showResultDialog("服务器连接测试正常！", R.drawable.ebate_result_success);
			else
				activity.showResultDialog("服务器连接测试异常！", R.drawable.ebate_result_error);
		break;
		}
	}
}
