package com.syberex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 耳机插拔监听：插入时启动接收并通知连接，拔出时通知断开
 */
public class HeadPhoneService extends BroadcastReceiver {
	static boolean registed = false;
	static long PosInsertTime;

	@Override
	public void onReceive(Context context, Intent intent) {
		HXPos pos = HXPos.getObj();
		pos.headPhonePluged = intent.getIntExtra("state", 0) == 1;
		if (pos.headPhonePluged) {
			new HeadPhoneInsertThread(this).start();
		} else {
			if (HXPos.autoRecClose) {
				pos.closeRec();
			}
			HXPos.mHnd.sendEmptyMessage(HXPos.MSG_POS_UNPLUGGED);
		}
	}
}
