/*
 * Sends a font library selection under code 0x1b 'S': the fixed byte 'D' first, then the library
 * type as a one-byte field.
 */
package com.newland.me.printer;

import com.newland.me.codec.ByteCodec;
import com.newland.mtype.module.common.printer.WordStockType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {0x1b, 'S'}, responseClass = WordStockSpec.class)
public class WordStockCommand extends AbstractCommand {

    // Both fields share one description. This one is the constant 'D', and the enum value follows
    // at index 1.
    @PacketField(description = "字库类型", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
    private byte commandType = (byte)'D';

    @PacketField(description = "字库类型", index = 1, maxLen = 1, minLen = 1, codec = WordStockTypeField.class)
    private WordStockType wordStockType;

    public WordStockCommand(WordStockType wordStockType) {
        this.wordStockType = wordStockType;
    }
}
