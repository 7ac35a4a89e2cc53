package com.syberex.sdk.listener;

public interface OnReadNoFail {
	void onFail(String msg);
}
