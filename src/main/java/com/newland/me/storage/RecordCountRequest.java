/*
 * Asks for the number of records under a record name. It sends code C1 02 with a single string
 * field and expects a RecordCountResponse.
 */
package com.newland.me.storage;

import com.newland.me.codec.StringCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.InstructionField;

@CommandEntry(code = {(byte) 0xC1, 0x02}, responseClass = RecordCountResponse.class)
public class RecordCountRequest extends AbstractCommand {
    // Variable length, up to the annotation's maxLen of 12.
    @InstructionField(name = "记录名", index = 0, maxLen = 12, serializer = StringCodec.class)
    private String recordName;

    public RecordCountRequest(String recordName) {
        this.recordName = recordName;
    }
}
