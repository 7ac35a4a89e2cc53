/*
 * Opens the card reader under command 0xd1 0x01 with a one-byte mask of requested reader types and
 * a one-byte timeout; the reply is decoded as CardReaderBasicModes, and createCommand supplies the
 * handler for it. The constructor validates both inputs before the request exists.
 */
package com.newland.me.protocol.module;

import com.newland.me.codec.ByteCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.protocol.ResponseFactory;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseHandler;
import com.newland.mtypex.request.HandledRequest;

/**
 * 调用读卡器的请求响应协议
 */
@CommandEntity(code = {(byte) 0xd1, 0x01}, responseClass = CardReaderBasicModes.class)
public class CardReaderBasic extends HandledRequest {
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(CardReaderBasic.class);
    @CommandField(name = "读卡模式", index = 0, maxLen = 1, fixedLen = 1, codec = ByteCodec.class)
    private byte mode = 0x00;

    @CommandField(name = "超时时间", index = 2, maxLen = 1, fixedLen = 1, codec = IntegerCodec.class)
    private int timeout;

    // Builds the mask by OR-ing one bit per type: swiper 0x01, IC 0x02, contactless 0x04; e.g.
    // {COMMON_SWIPER, COMMON_NCCARD} gives 0x05, duplicates change nothing and an empty array
    // leaves 0.
    public CardReaderBasic(ModuleType[] types, int timeout) {
        for (ModuleType type : types) {
            if (type == ModuleType.COMMON_SWIPER) {
                mode |= 0x01;
            } else if (type == ModuleType.COMMON_ICCARD) {
                mode |= 0x02;
            } else if (type == ModuleType.COMMON_NCCARD) {
                mode |= 0x04;
            } else {
                // Any other ModuleType aborts construction.
                throw new IllegalArgumentException("not supported operation!");
            }
        }
        // Only values above 255 are rejected, since the field is declared as a single byte.
        if (timeout > 255) {
            throw new IllegalArgumentException("not supported timeout!" + timeout);
        }
        this.timeout = timeout;
    }

    // Returns a new ResponseFactory on each call.
    @Override
    public ResponseHandler createCommand() {
        return new ResponseFactory();
    }
}
