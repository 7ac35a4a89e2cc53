/*
 * Handles the reply to the TMS query sent from EmvPosActivity.onReturnDeviceInfo. When Code is
 * "0000", it parses the detail into TmsRes and inserts a new cache entry holding the returned
 * device ID and the current serial. It then restarts sign-in through signHandle, which reads that
 * device ID back from the cache. Any other code shows the server's message and code, and the
 * screen waits for another swipe.
 */
package com.garvotia.pay.epos.activity.wiseemvpos;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.TmsRes;
import com.garvotia.tools.json.JacksonMapper;

class TmsResultHandler extends Handler {
    final EmvPosActivity activity;

    TmsResultHandler(EmvPosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressLint({ "HandlerLeak" }) public void handleMessage(Message message)
    {
        if (message.what == 291)
        {
            String tmsRspString = (String)message.obj;
            if (JacksonMapper.getResultCode(tmsRspString, "Code").equals("0000"))
            {
                // This initial TmsRes is replaced by the parsed base.detail.
                TmsRes rspEntity=new TmsRes();
                BaseEntity< TmsRes > base = new BaseEntity<TmsRes>(rspEntity);
                base = (BaseEntity<TmsRes>) JacksonMapper.json2BaseEneity(tmsRspString, BaseEntity.class, "com.garvotia.pay.epos.entity.TmsRes");
                rspEntity = base.detail;
                PosCatch posCatch = new PosCatch();
                posCatch.setDeviceId(rspEntity.getDeviceID());
                posCatch.setSnId(activity.ksn);
                CacheUtil.insertPosCatch(activity.mContext, posCatch);
                activity.showToast("更新TMS完成,重新签到");
                activity.signHandle();
            }
            else{
                UIUtils.toast(activity.mContext, "更新TMS失败,请重新签到" + JacksonMapper.getErrorInfoByKey(tmsRspString, "m_sMessage") + JacksonMapper.getResultCode(tmsRspString,"Code"));
            }
        }
    }
}
