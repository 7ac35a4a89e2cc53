/*
 * Handles the reply to NCVerifySale and keeps the request so it can follow up. A 0000 Code is
 * split by RefCode into success, processing and fail callbacks; a Code equal to
 * Constants.TIME_OUT_CODE starts an NCQueryOrder call whose reply goes to a new QueryOrderHandler;
 * any other Code goes to onOrderFail.
 */
package com.garvotia.nocardpay.util;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.nocardpay.entity.NCQueryOrderReq;
import com.garvotia.nocardpay.entity.NCSaleReq;
import com.garvotia.nocardpay.entity.NCSaleRes;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;
import com.garvotia.tools.constants.Constants;

class VerifySaleHandler extends Handler {

    final NoCardOrderUtil util;
    /**
     * Needed only on the timeout path, for its order number.
     */
    private final NCSaleReq req;

    VerifySaleHandler(NoCardOrderUtil util, NCSaleReq req) {
        this.util = util;
        this.req = req;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 291) {
            String result = (String) msg.obj;
            if (StringUtil.isEmpty(result))
                return;
            // 判断返回码是否正确
            String resultCode = JacksonMapper.getResultCode(result, "Code");
            // The Code field is read once, and this value drives all three branches below.
            if (resultCode.equals("0000")) {
                BaseEntity baseEntity = JacksonMapper.json2BaseEneity(result,
                        BaseEntity.class, "com.garvotia.nocardpay.entity.NCSaleRes");
                // Stored on the shared util, so each verify reply replaces the saleRes of the one
                // before.
                util.saleRes = (NCSaleRes) baseEntity.detail;
                // 判断支付是否成功 00 表示成功
                if (util.saleRes.getRefCode().equals("00")) {
                    NoCardOrderUtil.listener.onNCVerifySaleSuccess();
                } else if (util.saleRes.getRefCode().equals("03")) {
                    // 回调 03 提交处理
                    NoCardOrderUtil.listener
                            .onNCVerifySaleTreatment(util.saleRes.getRefMsg());
                } else {
                    String msg2 = util.saleRes.getRefMsg() + "["
                            + util.saleRes.getRefCode() + "]";
                    NoCardOrderUtil.listener.onNCVerifySaleFail(msg2);
                }
            } else if (resultCode.equals(Constants.TIME_OUT_CODE)) {
                // 超时查单
                Handler queryOrderHandler = new QueryOrderHandler(this);
                // The query carries only the order number from the original request and the cached
                // user's ComId.
                NCQueryOrderReq queryReq = new NCQueryOrderReq();
                queryReq.setOrderNO(req.getOrderNO());
                queryReq.setpTDealerID(CacheUtil
                        .getUserInfoFromServer(NoCardOrderUtil.mContext).getComId());
                String query = JacksonMapper.object2json(queryReq);
                // Runs on a background thread; QueryOrderHandler then answers through the same
                // static listener.
                ThreadUtil.submit(new NetWorkPostThread(CacheUtil
                        .getAppConfig(NoCardOrderUtil.mContext).getEosServiceUrl()
                        + "/NCQueryOrder", queryOrderHandler, query));
            } else {
                // Failures here call onOrderFail, not onNCVerifySaleFail, so the listener sees
                // them as order errors.
                String message = JacksonMapper.getResultCode(result, "m_sMessage");
                NoCardOrderUtil.listener.onOrderFail(message);
            }
        }
    }
}
