/*
 * Search request under command code C1 05. It names a record store and carries a record number as
 * a fixed 4-byte Int32Codec field plus two search strings of up to 32 each. The reply is parsed as
 * SearchRecordResponse.
 */
package com.newland.me.storage;

import com.newland.me.codec.Int32Codec;
import com.newland.me.codec.StringCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.InstructionField;

@CommandEntry(code = {(byte) 0xC1, 0x05}, responseClass = SearchRecordResponse.class)
public class SearchRecordRequest extends AbstractCommand {
    @InstructionField(name = "记录名", index = 0, maxLen = 12, serializer = StringCodec.class)
    private String recordName;

    @InstructionField(name = "记录号", index = 1, maxLen = 4, fixLen = 4, serializer = Int32Codec.class)
    private int recordNumber;

    @InstructionField(name = "检索字段1", index = 2, maxLen = 32, serializer = StringCodec.class)
    private String searchField1;
    @InstructionField(name = "检索字段2", index = 3, maxLen = 32, serializer = StringCodec.class)
    private String searchField2;

    // Parameters follow the field indices 0 to 3. Both search strings are stored as passed, with
    // no length check here.
    public SearchRecordRequest(String recordName, int recordNumber, String searchField1, String searchField2) {
        this.recordName = recordName;
        this.recordNumber = recordNumber;
        this.searchField1 = searchField1;
        this.searchField2 = searchField2;
    }
}
