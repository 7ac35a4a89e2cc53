/*
 * Handles the reply to NCSale on the looper of the thread that called getNoCardOrder, reporting
 * through the static listener in NoCardOrderUtil.
 */
package com.garvotia.nocardpay.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.nocardpay.entity.NCSaleRes;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

class SaleHandler extends Handler {

    final NoCardOrderUtil util;

    SaleHandler(NoCardOrderUtil util) {
        this.util = util;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 291) {
            String result = (String) msg.obj;
            // An empty result returns without calling the listener, so the caller gets no
            // callback.
            if (StringUtil.isEmpty(result))
                return;
            // 判断返回码是否正确
            if (JacksonMapper.getResultCode(result, "Code").equals("0000")) {
                // The class name string tells JacksonMapper to build detail as NCSaleRes, matching
                // the cast.
                NCSaleRes res = (NCSaleRes) JacksonMapper.json2BaseEneity(result, BaseEntity.class,
                        "com.garvotia.nocardpay.entity.NCSaleRes").detail;
                // 判断支付是否成功 01 表示成功
                if (res.getRefCode().equals("01")) {
                    NoCardOrderUtil.listener.onOrderSuccess(res);
                } else {
                    // For example RefMsg "declined" with RefCode 05 gives "declined[05]".
                    String msg2 = res.getRefMsg() + "[" + res.getRefCode() + "]";
                    NoCardOrderUtil.listener.onOrderFail(msg2);
                }
            } else {
                // On a Code other than 0000, the m_sMessage text from the reply is passed to
                // onOrderFail.
                String message = JacksonMapper.getResultCode(result, "m_sMessage");
                NoCardOrderUtil.listener.onOrderFail(message);
            }
        }
    }
}
