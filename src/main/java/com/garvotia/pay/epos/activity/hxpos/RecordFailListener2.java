/*
 * Callback from the audio card reader SDK for when recording cannot start; it shows an alert
 * saying another program may hold the recorder and the app should be restarted.
 */
package com.garvotia.pay.epos.activity.hxpos;

import com.syberex.sdk.listener.OnStartRecordFail;

class RecordFailListener2 implements OnStartRecordFail {

    final HXPosSwipeCardActivity activity;

    RecordFailListener2(HXPosSwipeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartRecordFail() {
        String content = "启动录音失败,请检查是否其他程序占用录音，请关闭程序重新启动";
        activity.showAlertDialog(activity.mContext, content);
    }
}
