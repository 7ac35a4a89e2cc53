/*
 * Handles the Bluetooth connect thread's result on the main thread, with a String in msg.obj. "T"
 * means connected, and any other value shows a failure toast and re-enables the connect button and
 * device list. After a connect it reads the device SN. A blank SN re-enables the controls and
 * prepares a dialog whose confirm button disconnects. Otherwise the cached POS record for that SN
 * picks the next step: a TMS update, sign-in, or the card payment screen.
 */
package com.garvotia.pay.epos.activity.typos;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.tools.encrypt.StringUtil;

class ConnectResultHandler extends Handler {

    final TYPosConnectActivity activity;

    ConnectResultHandler(TYPosConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {// 主控制线程的操作
        String connectResult = (String) msg.obj;// 获取线程返回值
        // The connect thread must post a non-null String, since equals is called on it directly.
        if (connectResult.equals("T")) {
            activity.deviceSn = activity.deviceApi.getDeviceSN();
            activity.showToast("连接成功");
            activity.cancleProgressDialog();
            if(StringUtil.isBlank(activity.deviceSn)){
                // 获取SN号失败
                activity.connectButton.setClickable(true);
                activity.deviceListView.setClickable(true);
                // Kept on the activity so that DisconnectDialogListener can dismiss it after the
                // user confirms.
                activity.messageDialog = new MessageDialog(activity.mContext);
                activity.messageDialog.setTitle("消息提醒");
                activity.messageDialog.setMessage("获取设备SN失败,请重试!");
                activity.messageDialog.setHideLeftButton();
                activity.messageDialog.setRightButton("确定",
                        new DisconnectDialogListener(this));
            }else {
                PosCatch posCatch = CacheUtil.getPosCatchBySn(activity,
                        activity.deviceSn);
                // Same literal that signHandle falls back to when the reader reports no device ID.
                // The checks run in order, so a default ID triggers the TMS update even when the
                // record is already signed.
                if (posCatch.getDeviceId().equals("12345678")) {
                    // 设备ID为默认值,先更新TMS参数
                    activity.updateTMS();
                } else if (!posCatch.isSign()) {
                    //未签到过
                    activity.signHandle();
                }else{
                    // 直接进入刷卡界面
                    activity.goToPayCard();
                }
            }


        } else {
            activity.showToast("蓝牙连接失败");
            activity.cancleProgressDialog();
            activity.connectButton.setClickable(true);
            activity.deviceListView.setClickable(true);
        }
    }
}
