/*
 * Carries the three one-byte values of the command with code bytes 0x1D, 0x02, whose declared
 * response type is LedConfigCodec. A count and an interval are coded by IntegerCodec at positions
 * 0 and 2, and a Color is coded by ByteCodec at position 1; the constructor sets all three once.
 */
package com.newland.me.led;

import com.newland.me.codec.ByteCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtypex.command.Command;
import com.newland.mtypex.message.CommandInfo;
import com.newland.mtypex.message.PacketField;

/**
 * 指示灯控制指令
 * 
 * 
 */
@CommandInfo(code = {0x1D, 0x02}, response = LedConfigCodec.class)
public class LedBlinkConfig extends Command {

    @PacketField(name = "闪烁次数", index = 0, maxLength = 1, minLength = 1, codec = IntegerCodec.class)
    int blinkCount;

    @PacketField(name = "指示灯颜色", index = 1, maxLength = 1, minLength = 1, codec = ByteCodec.class)
    Color color;

    @PacketField(name = "闪烁时间间隔", index = 2, maxLength = 1, minLength = 1, codec = IntegerCodec.class)
    int blinkInterval;

    public LedBlinkConfig(int blinkCount, Color color, int blinkInterval) {
        this.blinkCount = blinkCount;
        this.color = color;
        this.blinkInterval = blinkInterval;
    }
}
