/*
 * Reply to a record update: a single fixed byte that StorageResultCodec decodes into a
 * StorageResult, read back through getResult.
 */
package com.newland.me.storage;

import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;

@ResponseEntity
public class UpdateRecordResponse extends CommandResponse {

    @InstructionField(name = "执行结果", index = 0, maxLen = 1, fixLen = 1, serializer = StorageResultCodec.class)
    private StorageResult result;

    public StorageResult getResult() {
        return this.result;
    }

}
