/*
 * Sends the same reader-opening command and type mask as a basic request, plus a screen message of
 * up to 44 bytes at index 3; the reply is decoded as CardReaderModes. The private constructor
 * validates types and timeout, and the public one then adds the GBK-encoded message.
 */
package com.newland.me.protocol.module;

import com.newland.me.codec.ByteCodec;
import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.protocol.ResponseFactory;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseHandler;
import com.newland.mtypex.request.HandledRequest;

import java.io.UnsupportedEncodingException;

/**
 * 调用读卡器的请求响应协议
 */
@CommandEntity(code = {(byte) 0xd1, 0x01}, responseClass = CardReaderModes.class)
public class CardReaderConfig extends HandledRequest {
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(CardReaderConfig.class);
    @CommandField(name = "读卡模式", index = 0, maxLen = 1, fixedLen = 1, codec = ByteCodec.class)
    private byte mode = 0x00;

    @CommandField(name = "超时时间", index = 2, maxLen = 1, fixedLen = 1, codec = IntegerCodec.class)
    private int timeout;
    // Defaults to an empty array, so the field is never null even when the message is null or
    // cannot be encoded.
    @CommandField(name = "屏显信息",index=3,maxLen=44,codec=ByteArrayCodec.class)
    private byte[] screenMessage = new byte[0];

    // Same mask rule: swiper 0x01, IC 0x02, contactless 0x04; any other type throws
    // IllegalArgumentException.
    private CardReaderConfig(ModuleType[] types, int timeout) {
        for (ModuleType type : types) {
            if (type == ModuleType.COMMON_SWIPER) {
                mode |= 0x01;
            } else if (type == ModuleType.COMMON_ICCARD) {
                mode |= 0x02;
            } else if (type == ModuleType.COMMON_NCCARD) {
                mode |= 0x04;
            } else {
                throw new IllegalArgumentException("not supported operation!");
            }
        }
        // Only timeouts above 255 are rejected, matching the one-byte field.
        if (timeout > 255) {
            throw new IllegalArgumentException("not supported timeout!" + timeout);
        }
        this.timeout = timeout;
    }

    // Runs validation first through this(...), so an invalid type or timeout throws before the
    // message is encoded.
    public CardReaderConfig(ModuleType[] types, int timeout, String message) {
        this(types, timeout);
        if(message!=null){
            try {
                // GBK uses one byte per ASCII character and two per Chinese character, so 44 bytes
                // hold, for example, 22 Chinese characters.
                this.screenMessage = message.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                // If GBK is unavailable the error is logged and screenMessage stays empty.
                logger.error("failed to getBytes!",e);
            }
        }
    }

    @Override
    public ResponseHandler createCommand() {
        return new ResponseFactory();
    }
}
