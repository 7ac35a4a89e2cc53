/*
 * Command with code bytes -95, 2 that sets the LCD display mode; DispTypeCodec writes the chosen
 * DispType as one byte, and the reply is parsed as LcdDisplayModeSpec.
 */
package com.newland.me.lcd;

import com.newland.me.codec.DispTypeCodec;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.instruction.CommandEntity;
import com.newland.mtypex.instruction.InstructionField;

@CommandEntity(code = {-95, 2}, responseClass = LcdDisplayModeSpec.class)
public class LcdDisplayMode extends AbstractCommand {

    @InstructionField(name = "显示模式", index = 0, maxLen = 1, fixedLen = 1, serializer = DispTypeCodec.class)
    private DispType dispType;

    public LcdDisplayMode(DispType dispType) {
        this.dispType = dispType;
    }
}
