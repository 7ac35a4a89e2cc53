package com.garvotia.tools.cache;

import android.os.Looper;
import android.widget.Toast;

// tells the user, on a looper of its own, that the app met an error and will close
class CrashUploadThread extends Thread {
	final ExceptionHandler owner;

	CrashUploadThread(ExceptionHandler owner) {
		this.owner = owner;
		setDaemon(true);
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(owner.mContext, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
