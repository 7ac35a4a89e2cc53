/*
 * Requests the printer status under code 0x1b 'G' with the single payload byte 0x53, and decodes
 * the reply as PrintStatusResponse.
 */
package com.newland.me.printer;

import com.newland.me.codec.ByteCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {0x1b, 'G'}, responseClass = PrintStatusResponse.class)
public class PrintStatusRequest extends AbstractCommand {

    @PacketField(description = "打印机状态", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
    private byte commandCode = (byte)0x53;

}
