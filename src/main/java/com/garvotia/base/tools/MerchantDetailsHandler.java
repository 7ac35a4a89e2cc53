/*
 * Handles the reply to a merchant details load for LoadDataUtil. On Code "0000" the detail is
 * parsed as MerchantInformation, cached through CacheUtil under LoadDataUtil.context, and the
 * static listener is told to reload. Otherwise the shared status counter decides between calling
 * loadMerchantDetails again and reporting the server's m_sMessage. Every message is read as a
 * reply; what is not checked.
 */
package com.garvotia.base.tools;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.log.LogTools;
import com.garvotia.wallet.entity.MerchantInformation;

class MerchantDetailsHandler extends Handler {
    final LoadDataUtil loadDataUtil;

    MerchantDetailsHandler(final LoadDataUtil loadDataUtil) {
        this.loadDataUtil = loadDataUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            final String info = (String) msg.obj;
            if (JacksonMapper.getResultCode(info, "Code").equals(
                    "0000")) {

                BaseEntity baseEntity = JacksonMapper.json2BaseEneity(
                        info,
                        BaseEntity.class,
                        "com.garvotia.wallet.entity.MerchantInformation");
                MerchantInformation merchantInformation = (MerchantInformation) baseEntity
                        .detail;
                CacheUtil.setMerchantInformation(LoadDataUtil.context, merchantInformation);
                LoadDataUtil.listener.onReloadTasView();
            } else {
                // status is shared with LoadDataUtil and goes up by one on each failure. A retry
                // runs while it is still negative after the increment: from -2, one retry runs,
                // and the next failure reaches 0 and is reported.
                loadDataUtil.status++;
                if (loadDataUtil.status < 0) {
                    loadDataUtil.loadMerchantDetails();
                } else {
                    LoadDataUtil.listener.onDataLoadingFailure(JacksonMapper.getResultCode(info,
                            "m_sMessage"), LoadDataUtil.RESULT_CODE_loadMerchantDetails);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and reported as a failure of type 1.
            LogTools.debug("loadWalletAccount" + e.getMessage());
            // The report has its own try because the listener call can itself throw, and nothing
            // is let out of handleMessage.
            try {
                LoadDataUtil.listener.onDataLoadingFailure(e.getMessage(), LoadDataUtil.RESULT_CODE_loadMerchantDetails);
            } catch (Exception e2) {
                LogTools.debug("loadMerchantDetails" + e2.getMessage());
            }
        }
    }
}
