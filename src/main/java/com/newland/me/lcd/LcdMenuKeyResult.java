/*
 * Reply to the menu command: a one-byte key code followed by a five-character result text, which
 * the index values place in that order despite the field order.
 */
package com.newland.me.lcd;

import com.newland.me.codec.IntegerCodec;
import com.newland.me.codec.StringCodec;
import com.newland.mtypex.instruction.AbstractResponse;
import com.newland.mtypex.instruction.InstructionField;
import com.newland.mtypex.instruction.ResponseEntity;

@ResponseEntity
public class LcdMenuKeyResult extends AbstractResponse {
    @InstructionField(name = "返回的处理码", index = 1, maxLen = 5, fixedLen = 5, serializer = StringCodec.class)
    private String resultText;
    @InstructionField(name = "返回按键", maxLen = 1, fixedLen = 1, index = 0, serializer = IntegerCodec.class)
    private int keycode;


    /**
     * 27 is the ESC key code in ASCII.
     */
    public boolean isEscape() {
        return keycode == 27;
    }

    public String getResultText() {
        return resultText;
    }
}
