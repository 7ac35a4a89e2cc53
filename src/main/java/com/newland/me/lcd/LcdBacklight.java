/*
 * Command with code bytes -95, 11 that turns the LCD backlight on or off; its payload is a single
 * byte that BooleanCodec encodes from lightOn.
 */
package com.newland.me.lcd;

import com.newland.me.codec.BooleanCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.instruction.CommandEntity;
import com.newland.mtypex.instruction.InstructionField;

@CommandEntity(code = {-95, 11}, responseClass = LcdBacklightSpec.class)
public class LcdBacklight extends AbstractCommand {

    @InstructionField(name = "灯开关状态", index = 0, maxLen = 1, fixedLen = 1, serializer = BooleanCodec.class)
    private boolean lightOn;

    public LcdBacklight(boolean lightOn) {
        this.lightOn = lightOn;
    }
}
