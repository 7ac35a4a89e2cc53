/*
 * Decodes the one-byte mask of enabled reader modes from the reply and expands it into ModuleType
 * values.
 */
package com.newland.me.protocol.module;

import com.newland.me.codec.ByteCodec;
import com.newland.mtype.ModuleType;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

@ResponseEntity
public final class CardReaderModes extends CommandResponse {
    @CommandField(name = "开启的读卡模式", index = 0, maxLen = 1, fixedLen = 1, codec = ByteCodec.class)
    private byte enabledMode;

    /**
     * Tests bits 0x01, 0x02 and 0x04 in that order; e.g. 0x05 gives [COMMON_SWIPER,
     * COMMON_NCCARD], while 0 or only higher bits give an empty array.
     */
    public ModuleType[] getModuleTypes() {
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
