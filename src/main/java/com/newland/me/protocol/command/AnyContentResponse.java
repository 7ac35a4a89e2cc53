/*
 * Holds the raw echoed bytes of a reply, declared as field 0 of up to 1024 bytes read through
 * ByteArrayCodec.
 */
package com.newland.me.protocol.command;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

@ResponseEntity
public class AnyContentResponse extends CommandResponse {
    /**
     * Lets code set the content directly; the getter hands back this same array reference.
     */
    public void setContent(byte[] content) {
        this.content = content;
    }

    @CommandField(name = "回响内容", index = 0, maxLen = 1024, codec = ByteArrayCodec.class)
    private byte[] content;


    public byte[] getContent() {
        return content;
    }
}
