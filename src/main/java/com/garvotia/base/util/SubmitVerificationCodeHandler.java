/*
 * Reports the result of submitting a verification code to the static listener of
 * BaseGetVerificationCodeUtil. A what-291 message with Code "0000" calls
 * onSubmitVerificationCodeSuccess, and any other Code passes the m_sMessage text to
 * onSubmitVerificationCodeFailure.
 */
package com.garvotia.base.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.tools.json.JacksonMapper;

class SubmitVerificationCodeHandler extends Handler {
    final BaseGetVerificationCodeUtil verificationCodeUtil;

    SubmitVerificationCodeHandler(final BaseGetVerificationCodeUtil verificationCodeUtil) {
        this.verificationCodeUtil = verificationCodeUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Other what values are ignored without a callback.
        if (msg.what == 291) {
            String info = (String) msg.obj;
            if (JacksonMapper.getResultCode(info, "Code").equals("0000")) {
                // 验证成功
                BaseGetVerificationCodeUtil.verificationCodeListener.onSubmitVerificationCodeSuccess();
            } else {
                // 验证失败
                BaseGetVerificationCodeUtil.verificationCodeListener
                        .onSubmitVerificationCodeFailure(JacksonMapper.getResultCode(info, "m_sMessage"));
            }
        }
    }
}
