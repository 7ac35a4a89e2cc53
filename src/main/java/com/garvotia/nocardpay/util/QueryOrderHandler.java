/*
 * Handles the reply to the NCQueryOrder call that VerifySaleHandler sends after a timeout, turning
 * a Code of 0000 into onTimeOutSuccess and anything else into onNCVerifySaleFail.
 */
package com.garvotia.nocardpay.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.nocardpay.entity.NCQueryOrderRes;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

class QueryOrderHandler extends Handler {

    final VerifySaleHandler verifyHandler;

    QueryOrderHandler(VerifySaleHandler verifyHandler) {
        this.verifyHandler = verifyHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only messages whose what is 291 are handled; an empty body is dropped with no callback
        // at all.
        if (msg.what == 291) {
            String result = (String) msg.obj;
            if (StringUtil.isEmpty(result))
                return;
            // 判断返回码是否正确
            if (JacksonMapper.getResultCode(result, "Code").equals("0000")) {
                // The detail type is named by a class name string, so moving NCQueryOrderRes needs
                // this string changed too.
                NCQueryOrderRes qures = (NCQueryOrderRes) JacksonMapper
                        .json2BaseEneity(result, BaseEntity.class,
                                "com.garvotia.nocardpay.entity.NCQueryOrderRes").detail;
                NoCardOrderUtil.listener.onTimeOutSuccess(qures);
            } else {
                NoCardOrderUtil.listener.onNCVerifySaleFail("超时查询失败");
            }
        }
    }
}
