/*
 * Command with code bytes -95, 14 that shows a string on the LCD; StringCodec encodes the text,
 * with a maximum length of 2048.
 */
package com.newland.me.lcd;

import com.newland.me.codec.StringCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.instruction.CommandEntity;
import com.newland.mtypex.instruction.InstructionField;

@CommandEntity(code = {-95, 14}, responseClass = LcdTextSpec.class)
public class LcdText extends AbstractCommand {
    @InstructionField(name = "字符内容", maxLen = 2048, index = 0, serializer = StringCodec.class)
    private String text;

    public LcdText(String text) {
        this.text = text;
    }
}
