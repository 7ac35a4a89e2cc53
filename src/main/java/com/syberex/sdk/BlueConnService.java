package com.syberex.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 在服务中连接蓝牙刷卡器
 */
public class BlueConnService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BlueConn.getObj().setWnd(this);
		BlueConn.getObj().StartConnect3();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
