/*
 * Builds a card-open request under command 0xd1 0x01 with six fields in index order: reader mask,
 * timeout, GBK screen message, card rule, contactless poll count and poll interval; the reply is
 * decoded as OpenCardModes. The constructor converts every value to its byte form.
 */
package com.newland.me.protocol.module;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.ByteCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.protocol.ResponseFactory;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseHandler;
import com.newland.mtypex.request.HandledRequest;

/**
 * 调用读卡器的请求响应协议
 */
@CommandEntity(code = {(byte) 0xd1, 0x01}, responseClass = OpenCardModes.class)
public class OpenCardConfig extends HandledRequest {
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(OpenCardConfig.class);
    @CommandField(name = "读卡模式", index = 0, maxLen = 1, fixedLen = 1, codec = ByteCodec.class)
    private byte mode = 0x00;

    @CommandField(name = "超时时间", index = 1, maxLen = 1, fixedLen = 1, codec = IntegerCodec.class)
    private int timeout;
    // Starts empty and stays empty if encoding the message fails.
    @CommandField(name = "屏显信息", index = 2, maxLen = 44, codec = ByteArrayCodec.class)
    private byte[] screenMessage = new byte[0];

    @CommandField(name = "刷卡规则", index = 3, maxLen = 1, fixedLen = 1, codec = CardRuleCodec.class)
    private CardRule rule;
    @CommandField(name = "非接寻卡有效次数", index = 4, maxLen = 1, fixedLen = 1, codec = ByteArrayCodec.class)
    private byte[] nonContactCount;
    // Default of 300 in 2 bytes; the only constructor always replaces it with its own argument.
    @CommandField(name = "寻卡时间间隔", index = 5, maxLen = 2, fixedLen = 2, codec = ByteArrayCodec.class)
    private byte[] seekInterval = ISOUtils.intToBytes(300, 2, true);

    public OpenCardConfig(OpenCardType[] types, int timeout, String screenMessage,
                          CardRule rule, int nonContactCount, int seekInterval) {
        // ACARD, BCARD and M1CARD set their own bit plus the contactless bit 0x04; e.g. {SWIPER,
        // ACARD} gives 0x01 | 0x10 | 0x04 = 0x15, and types not listed are skipped without error.
        for (OpenCardType type : types) {
            if (type == OpenCardType.SWIPER) {
                mode |= 0x01;
            } else if (type == OpenCardType.ICCARD) {
                mode |= 0x02;
            } else if (type == OpenCardType.NCCARD) {
                mode |= 0x04;
            } else if (type == OpenCardType.ACARD) {
                mode |= 0x10;
                mode |= 0x04;
            } else if (type == OpenCardType.BCARD) {
                mode |= 0x20;
                mode |= 0x04;
            } else if (type == OpenCardType.M1CARD) {
                mode |= 0x40;
                mode |= 0x04;
            }
        }
        this.timeout = timeout;
        try {
            // A null message makes getBytes throw NullPointerException, which the broad catch
            // logs, leaving the empty default.
            this.screenMessage = screenMessage.getBytes("GBK");
        } catch (Exception e) {
            logger.error("failed to getBytes!", e);
        }

        // The rule object is stored as given and encoded later by CardRuleCodec.
        this.rule = rule;
        this.nonContactCount = ISOUtils.intToBytes(nonContactCount, true);

        this.seekInterval = ISOUtils.intToBytes(seekInterval, 2, true);
    }

    @Override
    public ResponseHandler createCommand() {
        return new ResponseFactory();
    }
}
