/*
 * Sends the initialise request under code 0x1b 'I' with the single one-byte payload value 0x30.
 */
package com.newland.me.printer;

import com.newland.me.codec.IntegerCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {0x1b, 'I'}, responseClass = InitCommandSpec.class)
public class InitCommand extends AbstractCommand {

    @PacketField(description = "初始化指令", index = 0, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
    private int initCommand = 0x30;

    // Sets 0x30 again on top of the field initializer, so either assignment alone yields the same
    // value.
    public InitCommand() {
        this.initCommand = 0x30;
    }
}
