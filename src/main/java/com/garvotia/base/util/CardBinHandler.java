/*
 * Delivers the card BIN reply to BaseGetCardBinUtil.cardBinListener. For what 291, Code "0000"
 * parses the detail as BankEntityRes and reports success, and any other Code reports the
 * m_sMessage text as failure.
 */
package com.garvotia.base.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.system.entity.BankEntityRes;
import com.garvotia.tools.json.JacksonMapper;

class CardBinHandler extends Handler {
    final BaseGetCardBinUtil cardBinUtil;

    CardBinHandler(final BaseGetCardBinUtil cardBinUtil) {
        this.cardBinUtil = cardBinUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 291) {
            String info = (String) msg.obj;
            if (JacksonMapper.getResultCode(info, "Code").equals("0000")) {
                // 查询成功
                BaseEntity baseEntity = JacksonMapper.json2BaseEneity(info, BaseEntity.class, "com.garvotia.system.entity.BankEntityRes");
                // json2BaseEneity is given the class name as a string, so this cast holds only
                // while that name and BankEntityRes stay in step.
                BankEntityRes bankEntityRes = (BankEntityRes) baseEntity.detail;
                BaseGetCardBinUtil.cardBinListener.onSearchSuccess(bankEntityRes);
            } else {
                // 查询失败
                BaseGetCardBinUtil.cardBinListener.onSearchFailure(JacksonMapper.getResultCode(info, "m_sMessage"));
            }
        }

    }
}
