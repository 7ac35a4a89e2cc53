/*
 * Sends a line spacing setting under code 0x1b 'S': the fixed byte 'E' followed by the spacing as
 * a one-byte field.
 */
package com.newland.me.printer;

import com.newland.me.codec.ByteCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {0x1b, 'S'}, responseClass = LineSpacingSpec.class)
public class LineSpacingCommand extends AbstractCommand {

    @PacketField(description = "打印机指令类型", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
    private byte commandType = 'E';

    @PacketField(description = "行间距", index = 1, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
    private int lineSpacing;

    // The spacing is stored as given. Unlike DensityCommand, this constructor makes no range
    // check.
    public LineSpacingCommand(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }
}
