/*
 * Holds the decoded final reply for PinBlockRequestWithDisplay: a one-byte function key, a
 * one-byte length, an exactly 8-byte encrypted block and a 10-byte KSN, at indexes 0 to 3 in
 * declaration order.
 */
package com.newland.me.pin;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.message.PacketField;
import com.newland.mtypex.message.ResponseMessage;

@ResponseMessage
public class PinBlockResponseV2 extends CommandResponse {

    @PacketField(name = "返回的功能键", index = 0, maxLength = 1, minLength = 1,codec=IntegerCodec.class)
    private int functionKey;
    
    /**
     * Kept apart from the block, whose size is fixed at 8 bytes whatever this value is.
     */
    @PacketField(name = "加密后的密码长度", index = 1, maxLength = 1, minLength = 1, codec = IntegerCodec.class)
    private int encryptedPinLength;
    
    @PacketField(name = "加密后的PIN BLOCK", index = 2, maxLength = 8, minLength = 8, codec = ByteArrayCodec.class)
    private byte[] encryptedPinBlock;

    @PacketField(name = "KSN", index = 3, maxLength = 10, minLength = 10, codec = ByteArrayCodec.class)
    private byte[] ksn;

    public int getEncryptedPinLength() {
        return encryptedPinLength;
    }

    public int getFunctionKey() {
        return functionKey;
    }
    
    public byte[] getKsn() {
        return ksn;
    }

    public byte[] getEncryptedPinBlock() {
        return encryptedPinBlock;
    }
}
