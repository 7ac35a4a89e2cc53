/*
 * Carries the screen description from a device reply (pixel width, pixel height and screen type)
 * and turns it into an LCDClass through toLcdClass.
 */
package com.newland.me.lcd;

import com.newland.me.codec.Int16Codec;
import com.newland.mtype.module.common.lcd.LCDClass;
import com.newland.mtype.module.common.lcd.ScreenType;
import com.newland.mtypex.instruction.AbstractResponse;
import com.newland.mtypex.instruction.InstructionField;
import com.newland.mtypex.instruction.ResponseEntity;

@ResponseEntity
public class LcdClassParams extends AbstractResponse {
    /**
     * Declaration order is not wire order: the index values put width first (two bytes), then
     * height (two bytes), then the one-byte screen type, five bytes in all.
     */
    @InstructionField(name = "液晶屏类型", maxLen = 1, fixedLen = 1, index = 2, serializer = ScreenTypeSpec.class)
    private ScreenType screenType;
    @InstructionField(name = "像素高度", maxLen = 2, fixedLen = 2, index = 1, serializer = Int16Codec.class)
    private int height;
    @InstructionField(name = "像素宽度", maxLen = 2, fixedLen = 2, index = 0, serializer = Int16Codec.class)
    private int width;


    public LCDClass toLcdClass() {
        return new LCDClass(this.width, this.height, this.screenType);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ScreenType getScreenType() {
        return screenType;
    }
}
