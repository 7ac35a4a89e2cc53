/*
 * Handles the sign-in reply that the network thread posts for EmvPosActivity.signHandle. Only
 * messages with what 291 are read. A response Code other than "0000" shows the server's message. A
 * success unpacks the ISO 8583 reply, and when that reply carries a batch number, the device's
 * cache entry is marked signed with that batch. The activity then opens the swipe-card screen with
 * the trade, serial and title, and releases the reader but keeps its controller.
 */
package com.garvotia.pay.epos.activity.wiseemvpos;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.RegisterRes;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

class SignInResultHandler extends Handler {
    final EmvPosActivity activity;

    SignInResultHandler(EmvPosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message.what == 291)
        {
            String signDate = (String)message.obj;
            if (!JacksonMapper.getResultCode(signDate, "Code").equals("0000"))
                UIUtils.toast(this.activity.mContext, "签到失败" + JacksonMapper.getResultCode(signDate, "m_sMessage"));
            else
            {
                this.activity.showToast("签到成功");
                RegisterRes registerRes = ISO8583Util.signinResUnPack(signDate);
                // A successful reply without a batch number only shows the toast. The cache is
                // unchanged, so the next swipe runs sign-in again.
                if (!StringUtil.isBlank(registerRes.getBatchNo()))
                {
                    PosCatch posCatch = CacheUtil.getPosCatchBySn(this.activity, this.activity.ksn);
                    posCatch.setSnId(this.activity.ksn);
                    posCatch.setBatchNo(registerRes.getBatchNo());
                    posCatch.setSign(true);
                    CacheUtil.setPosCatch(this.activity.mContext, posCatch);
                    Intent posIntent = new Intent(this.activity.mContext, EmvAudioPosSwingCardActivity.class);
                    posIntent.putExtra("tradeReq", this.activity.tradeReq);
                    posIntent.putExtra("ksnString", this.activity.ksn);
                    posIntent.putExtra("title", this.activity.title);
                    this.activity.startActivity(posIntent);
                    this.activity.releaseDevice(false);
                }
            }
        }
    }
}
