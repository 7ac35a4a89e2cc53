/*
 * Runnable that posts a JSON string with HttpUtil.postJson and sends the response text to a
 * Handler as message 291. If anything in run throws, the exception is only logged through
 * LogTools.debug, and the handler gets no message.
 */
package com.garvotia.base.thread;

import android.os.Handler;
import android.os.Message;

import com.garvotia.tools.http.HttpUtil;
import com.garvotia.tools.log.LogTools;

public class NetWorkPostThread implements Runnable {
    private String url;

    private Handler handler;

    private String params;

    public NetWorkPostThread(String url, Handler handler, String params) {
        this.url = url;
        this.handler = handler;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            String response = HttpUtil.getInstance().postJson(url, params);
            Message msg = new Message();
            msg.what = 291;
            msg.obj = response;
            // sendMessage queues the message on the Handler's own thread, so the response is
            // handled there rather than on this worker thread.
            handler.sendMessage(msg);
        } catch (Exception e) {
            // Logs the cause when one exists, otherwise the exception itself, both turned into
            // text with String.valueOf.
            LogTools.debug("NetWorkPostThread" + String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
    }

}
