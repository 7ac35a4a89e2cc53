/*
 * Packs the request with code 0x1A, 0x02, answered by KekLoadResponse. It holds a KekUsingType
 * coded to one byte at index 0, a one-byte master key index at 1, up to 1024 key data bytes at 2
 * and a second one-byte index at 3. The two constructors differ only in whether that last index is
 * given.
 */
package com.newland.me.pin;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtypex.command.Command;
import com.newland.mtypex.message.CommandInfo;
import com.newland.mtypex.message.PacketField;

@CommandInfo(code = {0x1A, 0x02}, response = KekLoadResponse.class)
public class KekLoadRequest extends Command {
    
    @PacketField(name = "KEKIndex", index = 0, maxLength = 1, minLength = 1, codec = KekUsingTypeConverter.class)
    private KekUsingType kekUsingType;

    @PacketField(name = "主密钥索引", index = 1, maxLength = 1, minLength = 1, codec = IntegerCodec.class)
    private int masterKeyIndex;

    @PacketField(name = "密钥数据", index = 2, maxLength = 1024, codec = ByteArrayCodec.class)
    private byte[] keyData;
    
    @PacketField(name = "主密钥索引[作为传输密钥]", index = 3, maxLength = 1, minLength = 1, codec = IntegerCodec.class)
    private int transferKeyIndex;

    // transferKeyIndex is not set here, so it stays at the int default 0, while its field is still
    // declared as one byte at index 3.
    public KekLoadRequest(KekUsingType kekUsingType, int masterKeyIndex,
            byte[] keyData) {
        this.kekUsingType = kekUsingType;
        this.masterKeyIndex = masterKeyIndex;
        this.keyData = keyData;
    }

    public KekLoadRequest(KekUsingType kekUsingType, int masterKeyIndex,
            byte[] keyData,int transferKeyIndex) {
        this.kekUsingType = kekUsingType;
        this.masterKeyIndex = masterKeyIndex;
        this.keyData = keyData;
        this.transferKeyIndex = transferKeyIndex;
    }

}
