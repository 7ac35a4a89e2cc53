/*
 * Command with code bytes -95, 13 that sets the text colour: a two-byte colour value from
 * ColorCodec, followed by one raw mode byte.
 */
package com.newland.me.lcd;

import com.newland.me.codec.ByteCodec;
import com.newland.me.codec.ColorCodec;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.instruction.CommandEntity;
import com.newland.mtypex.instruction.InstructionField;

@CommandEntity(code = {-95, 13}, responseClass = LcdFontColorSpec.class)
public class LcdFontColor extends AbstractCommand {
    @InstructionField(name = "颜色值", index = 0, maxLen = 2, fixedLen = 2, serializer = ColorCodec.class)
    private Color color;
    // ByteCodec passes the mode byte through exactly as the caller supplies it; nothing here
    // checks its value.
    @InstructionField(name = "字体颜色模式", index = 1, maxLen = 1, fixedLen = 1, serializer = ByteCodec.class)
    private byte fontColorMode;

    public LcdFontColor(Color color, byte fontColorMode) {
        this.color = color;
        this.fontColorMode = fontColorMode;
    }
}
