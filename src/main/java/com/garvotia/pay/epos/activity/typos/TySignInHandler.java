/*
 * Handles the sign-in reply for the connect screen and always dismisses the progress dialog first.
 * For message 291, any JSON Code other than 0000 shows the server's message, re-enables the
 * connect controls and disconnects the reader. On success it unpacks the ISO 8583 reply. TMS
 * status 02 leads to a TMS key request. Otherwise a present PIN key is loaded into the reader, and
 * a missing one re-enables the controls and disconnects, like a rejected sign-in.
 */
package com.garvotia.pay.epos.activity.typos;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.entity.RegisterRes;
import com.garvotia.pay.epos.thread.ty.TYPosDisConnectThread;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

class TySignInHandler extends Handler {

    final TYPosConnectActivity activity;

    TySignInHandler(TYPosConnectActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.cancleProgressDialog();
        switch (msg.what) {
            // Any other message code only dismisses the dialog.
            case 291:// 返回成功
                String signRes = (String) msg.obj;
                String respCode = JacksonMapper.getResultCode(signRes, "Code");
                if(!respCode.equals("0000")){
                    UIUtils.toast(activity.mContext,"签到失败" + JacksonMapper.getResultCode(signRes, "m_sMessage"));
                    activity.connectButton.setClickable(true);
                    activity.deviceListView.setClickable(true);
                    ThreadUtil.submit(new TYPosDisConnectThread(activity.deviceApi));
                }else {
                    //后台数据成功
                    RegisterRes registerRes = ISO8583Util
                            .signinResUnPack(signRes);
                    // Status 02 is checked first, so the PIN key is not loaded on that path even
                    // if the reply carries one.
                    if (registerRes.getTmsStatus().equals("02")) {
                        // 更新参数信息
                        activity.updateTMS();
                    } else {
                        if (!StringUtil.isBlank(registerRes.getPinKey())) {
                            activity.updatePinKey(registerRes);
                        }else{
                            activity.connectButton.setClickable(true);
                            activity.deviceListView.setClickable(true);
                            UIUtils.toast(activity.mContext,"签到失败,PinKey数据异常");
                            // Unlike the rejection branch, this disconnect is also given
                            // activity.handler, the handler that signHandle created.
                            ThreadUtil.submit(new TYPosDisConnectThread(activity.deviceApi,activity.handler));
                        }
                    }
                }
        }

    }
}
