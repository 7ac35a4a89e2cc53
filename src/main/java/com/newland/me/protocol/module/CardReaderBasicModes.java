package com.newland.me.protocol.module;

import com.newland.me.codec.ByteCodec;
import com.newland.mtype.ModuleType;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个标签指的是开启了哪几个读卡模式
 *
 * @see com.newland.mtype.ModuleType#COMMON_SWIPER 磁条卡
 * @see com.newland.mtype.ModuleType#COMMON_ICCARD ic卡
 * @see com.newland.mtype.ModuleType#COMMON_NCCARD 非接卡
 */
@ResponseEntity
public final class CardReaderBasicModes extends CommandResponse {
    @CommandField(name = "开启的读卡模式", index = 0, maxLen = 1, fixedLen = 1, codec = ByteCodec.class)
    private byte enabledMode;

    /**
     * Checks bit 0x01, then 0x02, then 0x04, and adds the module type of each bit found. An
     * empty array means none of these bits is set.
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
