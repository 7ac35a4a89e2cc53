/*
 * Starts the order and verify requests: getNoCardOrder posts to NCSale and nCVerifySale posts to
 * NCVerifySale, each on a ThreadUtil background thread with a body from buildRequestBody. Replies
 * reach SaleHandler or VerifySaleHandler, which report through the static listener.
 * getNoCardOrderUtil must be called first, because it sets the context and listener read here and
 * by the handlers.
 */
package com.garvotia.nocardpay.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.nocardpay.entity.NCSaleReq;
import com.garvotia.nocardpay.entity.NCSaleRes;
import com.garvotia.nocardpay.listener.NoCardOrderListener;
import com.garvotia.tools.encrypt.AESUtils;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

/**无卡支付工具类*/
@SuppressLint("HandlerLeak")
public class NoCardOrderUtil {
    private static NoCardOrderUtil instance;
    /**
     * Static so the handlers can reach the context and listener; each getNoCardOrderUtil call
     * overwrites both.
     */
    static NoCardOrderListener listener;
    static Context mContext;
    private static Handler saleHandler;
    private static Handler verifyHandler;
    /**
     * Set by VerifySaleHandler from the latest NCVerifySale reply.
     */
    NCSaleRes saleRes;

    /** 将请求加密后包装为 BaseRequest 的 JSON */
    private String buildRequestBody(NCSaleReq requ) {
        // Steps run in order: plain JSON, then AES with the cached user's DesKey, then the cipher
        // text goes into a BaseRequest tagged with the ComId, which is serialized again.
        String json = JacksonMapper.object2json(requ);
        UserInfoFromServer userInfoFromServer = CacheUtil.getUserInfoFromServer(mContext);
        String jsonBody = AESUtils.encrypt(json, userInfoFromServer.getDesKey());
        BaseRequest baseRequest = new BaseRequest(jsonBody);
        baseRequest.setpTDealerID(userInfoFromServer.getComId());
        return JacksonMapper.object2json(baseRequest);
    }

    /**
     * 提供对外接口
     * 
     * @param context
     * @param listener2
     */
    public static NoCardOrderUtil getNoCardOrderUtil(Context context, NoCardOrderListener listener2) {
        if (instance == null) {
            instance = new NoCardOrderUtil();
        }
        mContext = context;
        listener = listener2;
        return instance;
    }

    /**
     * 获取订单
     */
    public void getNoCardOrder(NCSaleReq requ) {
        saleHandler = new SaleHandler(this);
        String url = CacheUtil.getAppConfig(mContext).getEosServiceUrl() + "/NCSale";
        ThreadUtil.submit(new NetWorkPostThread(url, saleHandler, buildRequestBody(requ)));
    }

    /**
     * 提交验证订单
     */
    public void nCVerifySale(NCSaleReq requ) {
        // The handler keeps requ so a timeout reply can reuse its order number.
        verifyHandler = new VerifySaleHandler(this, requ);
        String url = CacheUtil.getAppConfig(mContext).getEosServiceUrl() + "/NCVerifySale";
        ThreadUtil.submit(new NetWorkPostThread(url, verifyHandler, buildRequestBody(requ)));
    }
}
