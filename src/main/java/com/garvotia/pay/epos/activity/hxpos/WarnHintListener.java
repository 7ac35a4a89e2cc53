/*
 * Reacts only to the SDK's music-playback warning, by showing a hint in HXPosActivity's error
 * text; the send-finished and log callbacks do nothing.
 */
package com.garvotia.pay.epos.activity.hxpos;

import android.view.View;

import com.syberex.sdk.listener.OnWarnAndHint;

class WarnHintListener implements OnWarnAndHint {
	final HXPosActivity activity;

	WarnHintListener(HXPosActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onSendFinish() {
    }

	@Override
    public void onMusicPlay() {
		activity.errorText.setVisibility(View.VISIBLE);
		activity.errorText.setText("请关闭音乐播放器");
    }

	@Override
    public void onLog(String str) {
    }
}
