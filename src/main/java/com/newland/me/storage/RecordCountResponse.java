/*
 * Reply carrying a record count as a fixed 4-byte field. Int32CountCodec decodes it into the int
 * returned by getRecordCount.
 */
package com.newland.me.storage;

import com.newland.me.codec.Int32CountCodec;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;

@ResponseEntity
public class RecordCountResponse extends CommandResponse {

    @InstructionField(name = "记录数", index = 0, maxLen = 4, fixLen = 4, serializer = Int32CountCodec.class)
    private int recordCount;

    public int getRecordCount() {
        return this.recordCount;
    }
}
