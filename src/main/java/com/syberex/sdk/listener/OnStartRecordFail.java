package com.syberex.sdk.listener;

public interface OnStartRecordFail {
	void onStartRecordFail();
}
