/*
 * Sends a block of parameter data as one byte field of up to 1024 bytes under command 0x1d 0x06.
 */
package com.newland.me.protocol.command;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.request.BasicRequest;

/**
 * 发送参数数据的请求
 */
@CommandEntity(code = {0x1d, 0x06}, responseClass = ParamDataRequestResponse.class)
public class ParamDataRequest extends BasicRequest {

    @CommandField(name = "参数数据", index = 0, maxLen = 1024, codec = ByteArrayCodec.class)
    private byte[] paramData;

    // Stores the given array reference as is; the bytes are neither checked nor copied.
    public ParamDataRequest(byte[] paramData) {
        this.paramData = paramData;
    }
}
