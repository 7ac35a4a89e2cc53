/*
 * Handles the sign-in network reply on the main thread for the HX POS flow. It always dismisses
 * the progress dialog first. For message 291 it reads the JSON Code field, and any code other than
 * 0000 shows the server's m_sMessage text. On success it unpacks the reply as ISO 8583. Only when
 * a batch number came back does it mark the cached POS record for this SN as signed with that
 * batch, save it, and open the swipe-card screen with the same title and trade request.
 */
package com.garvotia.pay.epos.activity.hxpos;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.pay.epos.entity.RegisterRes;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

class PosSignInHandler extends Handler {

    final HXPosActivity activity;

    PosSignInHandler(HXPosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.cancleProgressDialog();
        switch (msg.what) {
            // Any other message code falls through with only the progress dialog dismissed.
            case 291:// 返回成功
                String signRes = (String) msg.obj;
                String respCode = JacksonMapper.getResultCode(signRes, "Code");
                if (!respCode.equals("0000")) {
                    String respMessage = JacksonMapper.getResultCode(signRes, "m_sMessage");
                    activity.showToast("签到失败" + respMessage);
                } else {
                    activity.showToast("签到成功");
                    RegisterRes registerRes = ISO8583Util.signinResUnPack(signRes);
                    // A blank batch number leaves the cache and the screen unchanged, although the
                    // success toast has already been shown.
                    if (!StringUtil.isBlank(registerRes.getBatchNo())) {
                        // Reloads the record for snNo from the cache and replaces the activity's
                        // copy, so the saved record keeps its other cached fields.
                        activity.posCatch = CacheUtil.getPosCatchBySn(
                                activity.mContext, activity.snNo);
                        activity.posCatch.setSnId(activity.snNo);
                        activity.posCatch.setBatchNo(registerRes.getBatchNo());
                        activity.posCatch.setSign(true);
                        CacheUtil.setPosCatch(activity.mContext,
                                activity.posCatch);

                        Intent intent = new Intent(activity.mContext,
                                HXPosSwipeCardActivity.class);
                        intent.putExtra("title", activity.title);
                        intent.putExtra("tradeReq", activity.tradeReq);
                        activity.startActivity(intent);
                        // Set only on this path, after the swipe screen has been started.
                        activity.tradeFinished = true;
                    }
                }
        }
    }
}
