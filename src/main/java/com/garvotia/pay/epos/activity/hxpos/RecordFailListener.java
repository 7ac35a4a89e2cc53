/*
 * Shows a lasting hint in HXPosActivity's error text when the reader SDK reports that audio
 * recording could not start.
 */
package com.garvotia.pay.epos.activity.hxpos;

import android.view.View;

import com.syberex.sdk.listener.OnStartRecordFail;

class RecordFailListener implements OnStartRecordFail {
	final HXPosActivity activity;

	RecordFailListener(HXPosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartRecordFail() {
		activity.errorText.setVisibility(View.VISIBLE);
		activity.errorText.setText("启动录音失败,请检查是否其他程序占用录音，请关闭程序重新启动");
	}
}
