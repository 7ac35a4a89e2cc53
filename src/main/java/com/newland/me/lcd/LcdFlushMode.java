/*
 * Command with code bytes -95, 3 that sets how the LCD refreshes; FlushTypeSpec encodes the
 * FlushType into one byte, and the reply is read as LcdFlushModeSpec.
 */
package com.newland.me.lcd;

import com.newland.mtype.module.common.lcd.FlushType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.instruction.CommandEntity;
import com.newland.mtypex.instruction.InstructionField;

@CommandEntity(code = {-95, 3}, responseClass = LcdFlushModeSpec.class)
public class LcdFlushMode extends AbstractCommand {

    @InstructionField(name = "刷新模式", index = 0, maxLen = 1, fixedLen = 1, serializer = FlushTypeSpec.class)
    private FlushType flushType;

    public LcdFlushMode(FlushType flushType) {
        this.flushType = flushType;
    }
}
