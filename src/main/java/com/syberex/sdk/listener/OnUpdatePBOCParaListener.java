package com.syberex.sdk.listener;

public interface OnUpdatePBOCParaListener {
	void onFinish(int result);
}
