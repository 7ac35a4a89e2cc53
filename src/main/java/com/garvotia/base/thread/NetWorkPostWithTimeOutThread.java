/*
 * Runnable that posts JSON like the plain POST runnable, but calls postJsonWithTimeOut with 60000
 * as the timeout argument, then sends the response to a Handler as message 291.
 */
package com.garvotia.base.thread;

import android.os.Handler;
import android.os.Message;

import com.garvotia.tools.http.HttpUtil;
import com.garvotia.tools.log.LogTools;

public class NetWorkPostWithTimeOutThread implements Runnable {
    private String url;

    private Handler handler;

    private String params;

    public NetWorkPostWithTimeOutThread(String url, Handler handler, String params) {
        this.url = url;
        this.handler = handler;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            String response = HttpUtil.getInstance().postJsonWithTimeOut(url, params, 60000);
            Message msg = new Message();
            msg.what = 291;
            msg.obj = response;
            handler.sendMessage(msg);
        } catch (Exception e) {
            // On any exception, including a timeout if HttpUtil raises one, only a debug line is
            // written and the handler receives nothing, so code waiting for message 291 gets no
            // reply.
            LogTools.debug("NetWorkPostWithTimeOutThread" + (e.getCause() != null ? e.getCause() : e));
        }
    }

}
