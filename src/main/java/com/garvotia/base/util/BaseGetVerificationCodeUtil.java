/*
 * Requests a verification code and checks one against the server. A single shared instance keeps
 * the latest context and listener in static fields. Each request method stores a fresh handler,
 * wraps its data in a BaseRequest as JSON, appends GetVerifyCode or CheckVerifyCode to the
 * configured service URL, and submits a NetWorkPostThread to ThreadUtil. getVerificationCodeUtil
 * must come first so that context is set before a path is built.
 */
package com.garvotia.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.listener.BaseGetVerificationCodeListener;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.system.entity.CheckVerifyCodeEntityReq;
import com.garvotia.system.entity.GetVerifyCodeEntityReq;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

/**
 * @类名 BaseGetVerificationCodeUtil
 * @类功能说明 获取验证码、提交验证码实现
 */
@SuppressLint("HandlerLeak")
public class BaseGetVerificationCodeUtil {
    private static BaseGetVerificationCodeUtil instance;// 单例模式
    private static Context context;
    /**
     * Both reply handlers read this field directly, so the listener passed last receives every
     * reply.
     */
    static BaseGetVerificationCodeListener verificationCodeListener;// 回调接口
    /**
     * Reassigned on every getVerificationCodeHandler call; the field holds only the latest
     * handler.
     */
    private static Handler getCodeHandler;
    private static Handler submitCodeHandler;

    /**
     * Private, so the instance comes only from getVerificationCodeUtil.
     */
    private BaseGetVerificationCodeUtil() {}

    public static BaseGetVerificationCodeUtil getVerificationCodeUtil(
            Context mContext, BaseGetVerificationCodeListener listener) {
        if (instance == null) {
            instance = new BaseGetVerificationCodeUtil();
        }
        context = mContext;
        verificationCodeListener = listener;
        return instance;
    }

    /**
     * 获取验证码服务器端请求
     *
     * @param data
     *            请求参数
     */
    public void getVerificationCodeHandler(GetVerifyCodeEntityReq data) {
        // Built on the calling thread, which needs a Looper because the handler uses the
        // no-argument Handler constructor.
        getCodeHandler = new VerificationCodeHandler(this);
        String json = JacksonMapper.object2json(new BaseRequest<GetVerifyCodeEntityReq>(data));
        String path = CacheUtil.getAppConfig(context).getEosServiceUrl() + "/GetVerifyCode";
        // 开启子线程,执行数据交换操作
        ThreadUtil.submit(new NetWorkPostThread(path, getCodeHandler, json));
    }

    /**
     * 提交验证码服务器端请求
     *
     * @param data
     *            请求参数
     */
    public void submitVerificationCodeHandler(CheckVerifyCodeEntityReq data) {
        submitCodeHandler = new SubmitVerificationCodeHandler(this);
        String json = JacksonMapper.object2json(new BaseRequest<CheckVerifyCodeEntityReq>(data));
        String path = CacheUtil.getAppConfig(context).getEosServiceUrl() + "/CheckVerifyCode";
        // 开启子线程,执行数据交换操作
        ThreadUtil.submit(new NetWorkPostThread(path, submitCodeHandler, json));
    }
}
