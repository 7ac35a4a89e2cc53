/*
 * Tracks one request sent to a device. It frames the request for transmission, and it lets a
 * caller block until the matching response arrives or the timeout passes. packRequest builds the
 * outgoing frame. Raw responses are then fed to onResponse, which decodes the two-digit status and
 * stores the result while the caller waits in awaitResult. Both sides synchronize on the private
 * lock, and the finished flag lets a response that arrives before awaitResult starts still end the
 * wait. Intermediate responses go to the async callback without finishing the request.
 */
package com.newland.mtypex.protocol;

import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.util.Dump;
import com.newland.mtypex.command.DeviceResponse;

class PendingRequest {
    final ProtocolHandler context;
    private com.newland.mtypex.command.DeviceRequest request;
    /**
     * Taken from the handler's id generator for each request. Only its low byte reaches the frame,
     * so 300 goes out as 44.
     */
    int serialId;
    Long timeout;
    Long startTime;
    private DeviceInvoker.ResultCallback callback;
    private DeviceResponse result;
    private final Object lock;
    private volatile boolean finished;

    PendingRequest(ProtocolHandler context, com.newland.mtypex.command.DeviceRequest request, DeviceInvoker.ResultCallback callback, Long timeoutMills) {
        this.context = context;
        this.finished = false;
        this.lock = new Object();
        this.startTime = System.currentTimeMillis();
        this.callback = callback;
        this.serialId = context.idGenerator.getId(ProtocolHandler.SERIAL_ID_KEY, Integer.valueOf(2)).intValue();
        this.request = request;
        // A timeout of zero or less falls back to 120000 ms, so the wait in awaitResult is always
        // finite.
        if(timeoutMills > 0)
            this.timeout = timeoutMills;
        else
            this.timeout = 120000L;
    }

    /**
     * @param response 前2个字节为状态码，其后为有效载荷
     * @return 是否处理完成
     */
    public boolean onResponse(byte[] response){
        synchronized (lock){
            //空响应同样视为处理完成
            boolean finishNow = true;
            // Once the request is finished, later responses are ignored and the stored result is
            // kept. The method still reports true.
            if(!finished) {
                if (response != null) {
                    byte[] currentCodeBytes = new byte[2];
                    byte[] payload = new byte[response.length - currentCodeBytes.length];
                    //第一步：前面2个字节是总线状态码
                    System.arraycopy(response, 0, currentCodeBytes, 0, 2);
                    //第二步：后面就是有效载荷
                    System.arraycopy(response, 2, payload, 0, payload.length);
                    boolean partial = false;
                    try {
                        // The status is two ASCII digits: bytes '0','7' give "07" and code 7.
                        // Non-digit bytes make Integer.valueOf throw, which the catch below turns
                        // into a -105 error response.
                        String nativeCodeStr = new String(currentCodeBytes, "iso8859-1");
                        int nativeCode = Integer.valueOf(nativeCodeStr);
                        ProtocolHandler.LOGGER.debug("receive resp nativeCode:"+nativeCode);
                        switch (nativeCode) {
                            case 0:
                                ProtocolHandler.LOGGER.debug("start unpack response,content["+ Dump.getHexDump(payload)+"]");
                                //直接返回解析出来的数据对象
                                result = context.unpackResponse(request, payload);
                                break;
                            case 7:
                                result = new ProtocolHandler.ErrorResponse(context, new ProcessTimeoutException("device invoke timeout!"+nativeCode));
                                break;
                            case 8:
                                //中间响应：交给异步回调，请求继续等待
                                partial = true;
                                break;
                            default:
                                result = new ProtocolHandler.ErrorResponse(context, new DeviceInvokeException(nativeCodeStr, "device invoke failed!"+nativeCode));
                                break;
                        }
                    } catch (Exception e) {
                        result = new ProtocolHandler.ErrorResponse(context, new DeviceRTException(-105,"serialize response failed!["+Dump.getHexDump(response)+"]", e));
                    }
                    // For code 8 the request stays open. The payload is decoded as an async result
                    // for the callback and the waiter is not woken. With no callback, the
                    // intermediate payload is dropped.
                    if (partial) {
                        finishNow = false;
                        if (callback != null) {
                            try {
                                callback.onResult(context.unpackAsyncResult(request, payload));
                            } catch (Exception e) {
                                result = new ProtocolHandler.ErrorResponse(context, new DeviceRTException(-105,"serialize response failed!["+Dump.getHexDump(response)+"]", e));
                            }
                        }
                    }
                }
                // Notifying and setting finished both happen while holding lock. The woken waiter
                // cannot resume until this block exits, and it then sees finished as true.
                if (finishNow) {
                    ProtocolHandler.LOGGER.debug("notify thread:"+lock+",serialId:"+serialId);
                    lock.notify();
                    finished = true;
                }
            }

            return finishNow;
        }
    }

    /**
     * 将请求打包
     */
    public byte[] packRequest(){
        //先构建数据负载
        com.newland.mtypex.command.encoding.EncodedCommand requestPayload = context.encodeCommand(request);
        // The low byte of serialId is packed together with the encoded data, the command code and
        // the request type marker.
        byte[] payload = context.buildPayload(new byte[]{(byte)(serialId&0xff)},
                requestPayload.getData(),
                context.getCommandCode(request),
                ProtocolHandler.REQUEST_TYPE);

        //再构建帧
        byte[] lrc = context.calculateLrc(payload);

        //计算整帧长度并申请内存
        byte[] frame = new byte[ProtocolHandler.STX_LENGTH + payload.length+1];

        ProtocolHandler.LOGGER.debug("start pack up request...");
        //逐字段拷贝
        ProtocolHandler.LOGGER.debug("pack up stx["+Dump.getHexDump(ProtocolHandler.STX)+"]");
        System.arraycopy(ProtocolHandler.STX, 0, frame, 0, ProtocolHandler.STX.length);
        int offset = ProtocolHandler.STX.length;

        ProtocolHandler.LOGGER.debug("pack up payload["+Dump.getHexDump(payload)+"]");
        System.arraycopy(payload, 0, frame, offset, payload.length);
        offset += payload.length;

        ProtocolHandler.LOGGER.debug("pack up lrc["+Dump.getHexDump(lrc)+"]");
        // Only the first byte of the LRC array is placed, as the last byte. The frame is STX, then
        // payload, then one check byte.
        System.arraycopy(lrc, 0, frame, offset, 1);
        offset +=1;
        //处理完毕
        ProtocolHandler.LOGGER.debug("end pack up request...["+Dump.getHexDump(frame)+"]");
        return frame;
    }

    public DeviceResponse awaitResult() throws InterruptedException {
        synchronized (lock) {
            ProtocolHandler.LOGGER.debug("start waiting!!thread:"+lock+",serialId:"+serialId);
            // The wait is bounded by the timeout field. On expiry the
            // result is returned as it is, possibly null.
            long deadline = System.currentTimeMillis() + timeout;
            // Looping on finished covers spurious wakeups and a notify that came before this wait
            // began. The deadline is fixed once, so repeated waits do not extend the total.
            while (!finished) {
                long remaining = deadline - System.currentTimeMillis();
                if (remaining <= 0)
                    break;
                lock.wait(remaining);
            }
            ProtocolHandler.LOGGER.debug("notify finished!thread:"+lock+",serialId:"+serialId+" finished!");
            return result;
        }
    }
}
