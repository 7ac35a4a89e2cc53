/*
 * Write request under command code C1 03. It sends a record name of up to 12 and up to 1024
 * content bytes, and expects a WriteRecordResponse.
 */
package com.newland.me.storage;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.StringCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.InstructionField;

@CommandEntry(code = {(byte) 0xC1, 0x03}, responseClass = WriteRecordResponse.class)
public class WriteRecordRequest extends AbstractCommand {

    @InstructionField(name = "记录名", index = 0, maxLen = 12, serializer = StringCodec.class)
    private String recordName;

    @InstructionField(name = "记录内容", index = 1, maxLen = 1024, serializer = ByteArrayCodec.class)
    private byte[] content;

    public WriteRecordRequest(String recordName, byte[] content) {
        this.recordName = recordName;
        // The content array is stored by reference rather than copied, so later changes by the
        // caller are sent.
        this.content = content;
    }

}
