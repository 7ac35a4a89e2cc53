/*
 * Command with code bytes -95, 8 that draws a line on the LCD. The constructor unpacks a PicLine
 * into start X, start Y, end X and end Y, each sent as a two-byte integer, followed by a two-byte
 * colour; index 0 to 4 fixes that order.
 */
package com.newland.me.lcd;

import com.newland.me.codec.ColorCodec;
import com.newland.me.codec.Int16Codec;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtype.module.common.lcd.PicLine;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.instruction.CommandEntity;
import com.newland.mtypex.instruction.InstructionField;

@CommandEntity(code = {-95, 8}, responseClass = LcdLineSpec.class)
public class LcdLine extends AbstractCommand {

    @InstructionField(name = "起点X坐标", maxLen = 2, fixedLen = 2, index = 0, serializer = Int16Codec.class)
    private int startX;
    @InstructionField(name = "起点Y坐标", maxLen = 2, fixedLen = 2, index = 1, serializer = Int16Codec.class)
    private int startY;
    @InstructionField(name = "终点X坐标", maxLen = 2, fixedLen = 2, index = 2, serializer = Int16Codec.class)
    private int endX;
    @InstructionField(name = "终点Y坐标", maxLen = 2, fixedLen = 2, index = 3, serializer = Int16Codec.class)
    private int endY;
    @InstructionField(name = "颜色值", maxLen = 2, fixedLen = 2, index = 4, serializer = ColorCodec.class)
    private Color color;

    // The coordinates are copied out of picLine as ints when the command is built; only the Color
    // reference is kept as given.
    public LcdLine(PicLine picLine) {
        this.startX = picLine.getStartPoint().getX();
        this.startY = picLine.getStartPoint().getY();
        this.endX = picLine.getEndPoint().getX();
        this.endY = picLine.getEndPoint().getY();
        this.color = picLine.getColor();
    }
}
