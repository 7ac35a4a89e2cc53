package com.syberex.sdk.listener;

public interface OnWarnAndHint {
	void onSendFinish();

	void onLog(String msg);

	void onMusicPlay();
}
