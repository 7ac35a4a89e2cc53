/*
 * Decodes the card-open reply: a one-byte mask of enabled modes, a contactless card type byte and
 * an SNR of up to 256 bytes, exposed as raw values plus a ModuleType list.
 */
package com.newland.me.protocol.module;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.ByteCodec;
import com.newland.mtype.ModuleType;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

@ResponseEntity
public final class OpenCardModes extends CommandResponse {
    @CommandField(name = "开启的读卡模式", index = 0, maxLen = 1, fixedLen = 1, codec = ByteCodec.class)
    private byte enabledMode;

    @CommandField(name = "非接卡类型", index = 1, maxLen = 1, codec = ByteCodec.class)
    private byte nonContactType;

    public byte getNonContactType() {
        return nonContactType;
    }

    /**
     * Returns the SNR array itself rather than a copy.
     */
    public byte[] getSnr() {
        return snr;
    }

    /**
     * 0X100 caps the SNR field at 256 bytes.
     */
    @CommandField(name = "SNR", index = 2, maxLen = 0X100, codec = ByteArrayCodec.class)
    private byte[] snr;

    /**
     * Checks bit 0x01, then 0x02, then 0x04, and adds every match. Returns an empty array
     * when none is set.
     */
    public ModuleType[] getModuleTypes() {
        // Bits other than 0x01, 0x02 and 0x04 are ignored; e.g. a mask of 0x15 gives
        // [COMMON_SWIPER, COMMON_NCCARD].
        List<ModuleType> moduleTypes = new ArrayList<ModuleType>();
        if ((enabledMode & 0x01) != 0) {
            moduleTypes.add(ModuleType.COMMON_SWIPER);
        }
        if ((enabledMode & 0x02) != 0) {
            moduleTypes.add(ModuleType.COMMON_ICCARD);
        }
        if ((enabledMode & 0x04) != 0) {
            moduleTypes.add(ModuleType.COMMON_NCCARD);
        }
        return moduleTypes.toArray(new ModuleType[moduleTypes.size()]);
    }
}
