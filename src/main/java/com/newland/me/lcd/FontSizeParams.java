/*
 * Holds the font metrics from a device reply: glyph width and height for Chinese characters and
 * for ordinary characters, each decoded from a single byte. toFontSize copies the four values into
 * a FontSize in the same order.
 */
package com.newland.me.lcd;

import com.newland.me.codec.IntegerCodec;
import com.newland.mtype.module.common.lcd.FontSize;
import com.newland.mtypex.instruction.AbstractResponse;
import com.newland.mtypex.instruction.InstructionField;
import com.newland.mtypex.instruction.ResponseEntity;

@ResponseEntity
public class FontSizeParams extends AbstractResponse {
    /**
     * The index values 0 to 3 lay the reply out as four consecutive one-byte fields, in the same
     * order the fields are declared.
     */
    @InstructionField(name = "汉字宽度", maxLen = 1, fixedLen = 1, index = 0, serializer = IntegerCodec.class)
    private int hanWidth;
    @InstructionField(name = "汉字高度", maxLen = 1, fixedLen = 1, index = 1, serializer = IntegerCodec.class)
    private int hanHeight;
    @InstructionField(name = "字符宽度", maxLen = 1, fixedLen = 1, index = 2, serializer = IntegerCodec.class)
    private int charWidth;
    @InstructionField(name = "字符高度", maxLen = 1, fixedLen = 1, index = 3, serializer = IntegerCodec.class)
    private int charHeight;

    public FontSize toFontSize() {
        return new FontSize(this.hanWidth, this.hanHeight, this.charWidth, this.charHeight);
    }

    public int getHanWidth() {
        return hanWidth;
    }

    public int getHanHeight() {
        return hanHeight;
    }

    public int getCharWidth() {
        return charWidth;
    }

    public int getCharHeight() {
        return charHeight;
    }
}
