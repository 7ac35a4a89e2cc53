/*
 * Handles the reply to a wallet account load for LoadDataUtil. When what is 291 and Code is
 * "0000", it caches a WalletAccount through CacheUtil and calls onReloadVasView. Any other Code
 * bumps the shared status counter and then either calls loadWalletAccount again or reports the
 * m_sMessage text.
 */
package com.garvotia.base.tools;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.log.LogTools;
import com.garvotia.wallet.entity.WalletAccount;

class WalletAccountHandler extends Handler {
    final LoadDataUtil loadDataUtil;

    WalletAccountHandler(final LoadDataUtil loadDataUtil) {
        this.loadDataUtil = loadDataUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            // Messages with any other what are dropped without a callback.
            if (msg.what == 291) {
                String info = (String) msg.obj;
                if (!JacksonMapper.getResultCode(info, "Code")
                        .equals("0000")) {
                    // 加载数据失败
                    loadDataUtil.status++;
                    // Retries while status stays negative after the increment; for example status
                    // -1 becomes 0 here, so the failure is reported rather than retried.
                    if (loadDataUtil.status < 0) {
                        loadDataUtil.loadWalletAccount();
                    } else {
                        LoadDataUtil.listener.onDataLoadingFailure(JacksonMapper.getResultCode(info,
                                "m_sMessage"), LoadDataUtil.RESULT_CODE_loadWalletAccount);
                    }
                } else {
                    BaseEntity baseEntity = JacksonMapper.json2BaseEneity(info,
                            BaseEntity.class,
                            "com.garvotia.wallet.entity.WalletAccount");
                    // The cast throws ClassCastException if the detail was parsed to another type,
                    // and the catch turns that into a failure report.
                    CacheUtil.setWalletAccount(LoadDataUtil.context,
                            ((WalletAccount) baseEntity.detail));
                    // 刷新完成
                    LoadDataUtil.listener.onReloadVasView();
                }
            }
        } catch (Exception e) {
            // Parse, cast or listener exceptions are logged and reported as a failure of type 0.
            LogTools.debug("loadWalletAccount" + e.getStackTrace()
                    + e.getMessage());
            try {
                LoadDataUtil.listener.onDataLoadingFailure(e.getMessage(), LoadDataUtil.RESULT_CODE_loadWalletAccount);
            } catch (Exception e2) {
                LogTools.debug("loadWalletAccount" + e2.getMessage());
            }
        }
    }
}
