/*
 * Confirm-button handler for the SN-failure dialog. It submits a disconnect thread for the
 * activity's device API and closes the dialog, reaching the activity through the handler that
 * created it.
 */
package com.garvotia.pay.epos.activity.typos;

import android.view.View;

import com.garvotia.pay.epos.thread.ty.TYPosDisConnectThread;
import com.garvotia.tools.thread.ThreadUtil;

class DisconnectDialogListener implements View.OnClickListener {

    final ConnectResultHandler resultHandler;

    DisconnectDialogListener(ConnectResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onClick(View view) {
        ThreadUtil.submit(new TYPosDisConnectThread(resultHandler.activity.deviceApi));// 断开设备连接
        // Relies on ConnectResultHandler having stored messageDialog on the activity before this
        // click.
        resultHandler.activity.messageDialog.dismiss();
    }
}
