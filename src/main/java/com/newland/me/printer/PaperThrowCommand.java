/*
 * Sends a paper feed request under code 0x1b 'F': a one-byte throw type followed by a one-byte
 * distance.
 */
package com.newland.me.printer;

import com.newland.me.codec.IntegerCodec;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {0x1b, 'F'}, responseClass = PaperThrowSpec.class)
public class PaperThrowCommand extends AbstractCommand {

    // BY_LINE is the default that survives when the constructor receives a null type.
    @PacketField(description = "走纸类型", index = 0, maxLen = 1, minLen = 1, codec = ThrowTypeField.class)
    private ThrowType throwType = ThrowType.BY_LINE;

    @PacketField(description = "走纸距离", index = 1, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
    private int distance;

    // A null throwType keeps the BY_LINE default, so new PaperThrowCommand(null, 3) sends a
    // by-line feed of distance 3.
    public PaperThrowCommand(ThrowType throwType, int distance) {
        if (throwType != null) {
            this.throwType = throwType;
        }
        this.distance = distance;
    }
}
