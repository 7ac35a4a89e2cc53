/*
 * Command with code bytes -95, 9 that draws a rectangle on the LCD. Its payload is the start
 * point, width and height as two-byte integers, then a one-byte fill mode encoded by
 * LcdRectFillType, then a two-byte colour, in index order 0 to 5.
 */
package com.newland.me.lcd;

import com.newland.me.codec.ColorCodec;
import com.newland.me.codec.Int16Codec;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtype.module.common.lcd.FilledType;
import com.newland.mtype.module.common.lcd.PicRectangle;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.instruction.CommandEntity;
import com.newland.mtypex.instruction.InstructionField;

@CommandEntity(code = {-95, 9}, responseClass = LcdRectSpec.class)
public class LcdRect extends AbstractCommand {

    @InstructionField(name = "起点X坐标", maxLen = 2, fixedLen = 2, index = 0, serializer = Int16Codec.class)
    private int x;
    @InstructionField(name = "起点Y坐标", maxLen = 2, fixedLen = 2, index = 1, serializer = Int16Codec.class)
    private int y;
    @InstructionField(name = "矩形的宽", maxLen = 2, fixedLen = 2, index = 2, serializer = Int16Codec.class)
    private int width;
    @InstructionField(name = "矩形的高", maxLen = 2, fixedLen = 2, index = 3, serializer = Int16Codec.class)
    private int height;
    @InstructionField(name = "模式", maxLen = 1, fixedLen = 1, index = 4, serializer = LcdRectFillType.class)
    private FilledType fillType;
    @InstructionField(name = "颜色值", maxLen = 2, fixedLen = 2, index = 5, serializer = ColorCodec.class)
    private Color color;

    // Unlike LcdLine, this sends the rectangle as one corner plus width and height, copied from
    // picRectangle when the command is built; the fill type and colour references are kept as
    // given.
    public LcdRect(PicRectangle picRectangle) {
        this.x = picRectangle.getStartPoint().getX();
        this.y = picRectangle.getStartPoint().getY();
        this.width = picRectangle.getWidth();
        this.height = picRectangle.getHeight();
        this.fillType = picRectangle.getFilledType();
        this.color = picRectangle.getColor();
    }

}
