/*
 * Packs the request with code 0x1A, 0x05, answered by WorkingKeyLoadResponse. It holds a
 * WorkingKeyType coded to one byte by WorkingKeyTypeConverter, a one-byte master key index, a
 * one-byte working key index and up to 24 key bytes, at indexes 0 to 3. The single constructor
 * sets all four fields.
 */
package com.newland.me.pin;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.command.Command;
import com.newland.mtypex.message.CommandInfo;
import com.newland.mtypex.message.PacketField;

@CommandInfo(code = {0x1A, 0x05}, response = WorkingKeyLoadResponse.class)
public class WorkingKeyLoadRequest extends Command {

    @PacketField(name = "密钥类型", index = 0, maxLength = 1, minLength = 1, codec = WorkingKeyTypeConverter.class)
    private WorkingKeyType workingKeyType;

    @PacketField(name = "主密钥索引", index = 1, maxLength = 1, minLength = 1, codec = IntegerCodec.class)
    private int masterKeyIndex;

    @PacketField(name = "工作密钥索引", index = 2, maxLength = 1, minLength = 1, codec = IntegerCodec.class)
    private int workingKeyIndex;

    // Only a 24-byte maximum is declared, with no minimum, so the length is whatever the caller
    // passes in.
    @PacketField(name = "密钥", index = 3, maxLength = 24, codec = ByteArrayCodec.class)
    private byte[] key;

    public WorkingKeyLoadRequest(WorkingKeyType workingKeyType,
            int masterKeyIndex, int workingKeyIndex, byte[] key) {
        this.workingKeyType = workingKeyType;
        this.masterKeyIndex = masterKeyIndex;
        this.workingKeyIndex = workingKeyIndex;
        this.key = key;
    }
}
