/*
 * Declares a record store's layout under command code C1 01. It sends a name followed by five
 * integers: the record length and an offset and length for each of two search fields. Each integer
 * is encoded by Int16Codec as a fixed 2-byte field, although it is held in a Java int.
 */
package com.newland.me.storage;

import com.newland.me.codec.Int16Codec;
import com.newland.me.codec.StringCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.InstructionField;

@CommandEntry(code = {(byte) 0xC1, 0x01}, responseClass = RecordLayoutResponse.class)
public class RecordLayoutRequest extends AbstractCommand {

    // Only the name is variable length, up to 12.
    @InstructionField(name = "记录名", index = 0, maxLen = 12, serializer = StringCodec.class)
    private String recordName;

    // fixLen 2 gives this and each of the following ints exactly two bytes in the request.
    @InstructionField(name = "每条记录长度", index = 1, maxLen = 2, fixLen = 2, serializer = Int16Codec.class)
    private int recordLength;

    @InstructionField(name = "检索字段 1 偏移", index = 2, maxLen = 2, fixLen = 2, serializer = Int16Codec.class)
    private int searchOffset1;

    @InstructionField(name = "检索字段 1 的长度", index = 3, maxLen = 2, fixLen = 2, serializer = Int16Codec.class)
    private int searchLength1;

    @InstructionField(name = "检索字段 2 偏移", index = 4, maxLen = 2, fixLen = 2, serializer = Int16Codec.class)
    private int searchOffset2;

    @InstructionField(name = "检索字段 2 的长度", index = 5, maxLen = 2, fixLen = 2, serializer = Int16Codec.class)
    private int searchLength2;

    // Arguments map one-to-one onto the fields in index order, 0 through 5. The constructor does
    // not check any value.
    public RecordLayoutRequest(String recordName, int recordLength, int searchOffset1, int searchLength1, int searchOffset2, int searchLength2) {
        this.recordName = recordName;
        this.recordLength = recordLength;
        this.searchOffset1 = searchOffset1;
        this.searchLength1 = searchLength1;
        this.searchOffset2 = searchOffset2;
        this.searchLength2 = searchLength2;
    }

}
