/*
 * Decodes the reply to a firmware update step as 23 fixed bytes: a one-byte state, a two-character
 * response code and a 20-byte hash, each read back through its getter.
 */
package com.newland.me.protocol.command;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.codec.StringCodec;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

@ResponseEntity
public class FirmwareUpdateResponse extends CommandResponse {

    @CommandField(name = "响应状态", index = 0, maxLen = 1, fixedLen = 1, codec = IntegerCodec.class)
    private int state;
    @CommandField(name = "响应码", index = 1, maxLen = 2, fixedLen = 2, codec = StringCodec.class)
    private String code;
    @CommandField(name = "哈希值", index = 2, maxLen = 20, fixedLen = 20, codec = ByteArrayCodec.class)
    private byte[] hash;

    public int getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the hash array itself rather than a copy.
     */
    public byte[] getHash() {
        return hash;
    }
}
