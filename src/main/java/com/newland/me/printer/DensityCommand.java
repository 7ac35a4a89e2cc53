/*
 * Sends a printer density setting under code 0x1b 'S': a fixed leading byte 'B', then the density
 * as a one-byte field. The constructor accepts values up to 0x0F.
 */
package com.newland.me.printer;

import com.newland.me.codec.ByteCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {0x1b, 'S'}, responseClass = DensityCommandSpec.class)
public class DensityCommand extends AbstractCommand {

    @PacketField(description = "打印机指令类型", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
    private byte commandType = (byte)'B';

    @PacketField(description = "打印浓度", index = 1, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
    private int density;

    // Only the upper bound is tested. 15 (0x0F) is stored, and 16 throws IllegalArgumentException
    // before the field is set.
    public DensityCommand(int density) {
        if (density > 0x0F) {
            throw new IllegalArgumentException("density should below to 0x0F!");
        }
        this.density = density;
    }
}
