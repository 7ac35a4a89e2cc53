package com.syberex.sdk.listener;

public interface BigDataListener {
	void OnFinish(int result);

	void OnProgress(int progress, int total);
}
