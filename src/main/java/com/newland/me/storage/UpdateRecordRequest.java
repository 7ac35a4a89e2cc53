/*
 * Update request under command code C1 04, with a reply parsed as UpdateRecordResponse. Its first
 * four fields match SearchRecordRequest's name, record number and two search strings, and a fifth
 * field carries up to 1024 bytes of new record content.
 */
package com.newland.me.storage;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.Int32Codec;
import com.newland.me.codec.StringCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.InstructionField;

@CommandEntry(code = {(byte) 0xC1, 0x04}, responseClass = UpdateRecordResponse.class)
public class UpdateRecordRequest extends AbstractCommand {

    @InstructionField(name = "记录名", index = 0, maxLen = 12, serializer = StringCodec.class)
    private String recordName;

    @InstructionField(name = "记录号", index = 1, maxLen = 4, fixLen = 4, serializer = Int32Codec.class)
    private int recordNumber;

    @InstructionField(name = "检索字段1", index = 2, maxLen = 32, serializer = StringCodec.class)
    private String searchField1;

    @InstructionField(name = "检索字段2", index = 3, maxLen = 32, serializer = StringCodec.class)
    private String searchField2;

    // Raw bytes encoded by ByteArrayCodec, variable length up to 1024.
    @InstructionField(name = "记录内容", index = 4, maxLen = 1024, serializer = ByteArrayCodec.class)
    private byte[] content;

    public UpdateRecordRequest(String recordName, int recordNumber, String searchField1, String searchField2, byte[] content) {
        this.recordName = recordName;
        this.recordNumber = recordNumber;
        this.searchField1 = searchField1;
        this.searchField2 = searchField2;
        // The array is kept by reference, so any change the caller makes before encoding shows up
        // in the request.
        this.content = content;
    }
}
