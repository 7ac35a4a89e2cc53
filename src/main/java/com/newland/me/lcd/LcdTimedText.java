/*
 * Uses the same code bytes -95, 14 as LcdText but adds a one-byte display time after the text, and
 * its reply is parsed as LcdTimedTextSpec instead.
 */
package com.newland.me.lcd;

import com.newland.me.codec.IntegerCodec;
import com.newland.me.codec.StringCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.instruction.CommandEntity;
import com.newland.mtypex.instruction.InstructionField;

@CommandEntity(code = {-95, 14}, responseClass = LcdTimedTextSpec.class)
public class LcdTimedText extends AbstractCommand {
    @InstructionField(name = "字符内容", maxLen = 2048, index = 0, serializer = StringCodec.class)
    private String text;
    @InstructionField(name = "显示字符串时间", maxLen = 1, fixedLen = 1, index = 1, serializer = IntegerCodec.class)
    private Integer displayTime;//显示字符串时间


    public LcdTimedText(String text, int displayTime) {
        this.text = text;
        // The int is boxed into the Integer field, so the field is never null here.
        this.displayTime = displayTime;
    }
}
