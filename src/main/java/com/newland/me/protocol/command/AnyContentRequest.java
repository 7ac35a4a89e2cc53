/*
 * Sends caller-supplied bytes unchanged under command 0x1d 0x0a as a single byte field of up to
 * 1024 bytes, with AnyContentResponse as the declared reply type.
 */
package com.newland.me.protocol.command;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.request.BasicRequest;

@CommandEntity(code = {0x1d, 0x0a}, responseClass = AnyContentResponse.class)
public class AnyContentRequest extends BasicRequest {
    @CommandField(name = "请求的任意内容", index = 0, maxLen = 1024, codec = ByteArrayCodec.class)
    private byte[] content;

    // Keeps the caller's array reference; no copy is made and no length check is done here.
    public AnyContentRequest(byte[] content) {
        this.content = content;
    }
}
