package com.syberex.sdk.listener;

public interface PosEvent {
	void OnPosConnect(boolean connected);

	void OnLogInfo(String msg);

	void onRecvData(int status, byte[] data);
}
