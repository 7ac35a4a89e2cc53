/*
 * Looks up card BIN data. A shared instance keeps the latest context and listener in static
 * fields. getCardBin posts the card number as JSON to the GetCardBin service on a worker thread,
 * and CardBinHandler passes the reply to cardBinListener.
 */
package com.garvotia.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.listener.BaseGetCardBinListener;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

/**
 * @类名 BaseGetCardBinUtil
 * @类功能说明 查询卡bin实现
 */
public class BaseGetCardBinUtil {
    private static BaseGetCardBinUtil instance;// 单例模式
    private static Context mContext;
    static BaseGetCardBinListener cardBinListener;

    public static BaseGetCardBinUtil getBaseGetCardBinUtil(Context context, BaseGetCardBinListener listener) {
        if (instance == null) {
            instance = new BaseGetCardBinUtil();
        }
        // Context and listener are replaced on every call, so replies, including pending ones, go
        // to whoever called last.
        mContext = context;
        cardBinListener = listener;
        return instance;
    }

    @SuppressLint("HandlerLeak")
    public void getCardBin(String number) {
        // CardBinHandler uses the no-argument Handler constructor, which binds to the calling
        // thread's Looper, so getCardBin must run on a Looper thread such as the main thread.
        Handler getCardBinHandler = new CardBinHandler(this);
        String json = JacksonMapper.object2json(new BaseRequest<String>(number));
        String path = CacheUtil.getAppConfig(mContext).getEosServiceUrl() + "/GetCardBin";
        ThreadUtil.submit(new NetWorkPostThread(path, getCardBinHandler, json));
    }
}
