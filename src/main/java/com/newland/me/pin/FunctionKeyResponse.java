/*
 * Carries one byte, decoded to an int by IntegerCodec, as an IntermediateResponse;
 * PinBlockRequestWithDisplay names this class as its intermediateResponse.
 */
package com.newland.me.pin;

import com.newland.me.codec.IntegerCodec;
import com.newland.mtypex.message.IntermediateResponse;
import com.newland.mtypex.message.PacketField;
import com.newland.mtypex.message.ResponseMessage;

@ResponseMessage
public class FunctionKeyResponse extends IntermediateResponse {
    
    @PacketField(name = "返回的功能键", index = 0, maxLength = 1, minLength = 1,codec=IntegerCodec.class)
    private int functionKey;

    public int getFunctionKey() {
        return functionKey;
    }
    
}
