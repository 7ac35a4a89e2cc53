/*
 * Builds a one-byte behavior-indication command (code 0x1d 0x0b) through two factory methods, each
 * fixing the byte value sent.
 */
package com.newland.me.protocol.command;

import com.newland.me.codec.IntegerCodec;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.request.BasicRequest;

/**
 * 行为指示请求
 */
@CommandEntity(code = {0x1d, 0x0b}, responseClass = BehaviorIndicationResponse.class)
public class BehaviorIndicationRequest extends BasicRequest{

    @CommandField(name = "行为指示", index = 0, maxLen = 1, fixedLen = 1,codec= IntegerCodec.class)
    private int cmd;

    // Protected, so callers outside the package and its subclasses must use enable() or disable();
    // the value is stored unchecked.
    protected BehaviorIndicationRequest(int cmd){
        this.cmd = cmd;
    }

    // Sends indication value 0x01.
    public static BehaviorIndicationRequest enable(){
        return new BehaviorIndicationRequest(0x01);
    }

    // Sends indication value 0x02.
    public static BehaviorIndicationRequest disable(){
        return new BehaviorIndicationRequest(0x02);
    }
}
