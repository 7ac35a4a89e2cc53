/*
 * Receives warning and hint callbacks from the audio reader SDK. Only the music-player callback
 * does anything: it shows an alert asking the user to close the player. The log and send-finish
 * callbacks are left empty.
 */
package com.garvotia.pay.epos.activity.hxpos;

import com.syberex.sdk.listener.OnWarnAndHint;

class WarnHintListener2 implements OnWarnAndHint {

    final HXPosSwipeCardActivity activity;

    WarnHintListener2(HXPosSwipeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLog(String arg0) {
    }

    /**
     * 将音乐播放器打开或者切换曲目后会回调这个方法 在界面显示提示（如果识别不到刷卡尝试关闭播放器）
     */
    @Override
    public void onMusicPlay() {
        activity.showAlertDialog(activity.mContext, "请关闭音乐播放器");
    }

    @Override
    public void onSendFinish() {

    }
}
