/*
 * Reports the reply to a verification code request to the static listener of
 * BaseGetVerificationCodeUtil. It passes the detail string to onSearchSuccess when Code is "0000"
 * and the m_sMessage text to onSearchFailure otherwise.
 */
package com.garvotia.base.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.tools.json.JacksonMapper;

class VerificationCodeHandler extends Handler {
    final BaseGetVerificationCodeUtil verificationCodeUtil;

    VerificationCodeHandler(final BaseGetVerificationCodeUtil verificationCodeUtil) {
        this.verificationCodeUtil = verificationCodeUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // There is no what check, so every message reaching this handler is read as a JSON string
        // reply.
        String info = (String) msg.obj;
        if (JacksonMapper.getResultCode(info, "Code").equals("0000")) {
            // The detail is parsed as java.lang.String, which the cast on the next line relies on.
            BaseEntity baseEntity = JacksonMapper.json2BaseEneity(info, BaseEntity.class, "java.lang.String");
            BaseGetVerificationCodeUtil.verificationCodeListener.onSearchSuccess((String) baseEntity.detail);
        } else {
            // 查询失败
            BaseGetVerificationCodeUtil.verificationCodeListener
                    .onSearchFailure(JacksonMapper.getResultCode(info, "m_sMessage"));
        }
    }
}
