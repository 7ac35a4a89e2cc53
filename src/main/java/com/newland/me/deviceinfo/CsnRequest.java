/*
 * Request command that sets the customer serial number (CSN). It sends command code F1 04 and
 * expects a CsnResponse.
 */
package com.newland.me.deviceinfo;

import com.newland.me.codec.StringCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.InstructionField;

/**
 * 设置客户序列号（CSN）
 */
@CommandEntry(responseClass = CsnResponse.class, code = {(byte) 0xF1, (byte) 0x04})
public class CsnRequest extends AbstractCommand {
    // This is the only instruction field, a string encoded by StringCodec with no fixed length and
    // a maxLen of 1024.
    @InstructionField(name = "客户序列号CSN", index = 0, maxLen = 1024, serializer = StringCodec.class)
    private String csn;

    public CsnRequest(String csn) {
        this.csn = csn;
    }
}
