/*
 * Packs print data under code 0x1b 'P': a print type byte, then MAC fields (algorithm id, key
 * index, working key of up to 24 bytes, 8-byte MAC), then up to 1024 data bytes. The boolean
 * constructor fills the MAC fields with no-MAC values: algorithm 0xFF, key index 0, an empty key
 * and eight 0xFF bytes. The other two constructors fill them through applyContext from a
 * PrintContext. The String constructor uses the default context and encodes the text as GBK.
 */
package com.newland.me.printer;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.ByteCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.PrintMacCheckType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.LenPolicy;
import com.newland.mtypex.packet.PacketField;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

@Command(code = {0x1b, 'P'}, responseClass = PrintDataSpec.class)
public class PrintDataCommand extends AbstractCommand {

    // 'Z' is kept unless the boolean constructor gets encryptLine true and switches it to 'M'.
    // applyContext never touches this field, so both context constructors send 'Z'.
    @PacketField(description = "打印类型", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
    private byte printType = (byte)'Z';

    @PacketField(description = "算法标识", index = 1, maxLen = 1, minLen = 1, codec = ByteCodec.class)
    private byte algorithmId;

    @PacketField(description = "密钥索引", index = 2, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
    private int keyIndex;

    @PacketField(description = "工作密钥(密文)", index = 3, maxLen = 24, codec = ByteArrayCodec.class)
    private byte[] workingKey;

    // Declared as exactly 8 bytes with LenPolicy.RIGHT. The no-MAC path fills all eight with 0xFF.
    @PacketField(description = "MAC DATA", index = 4, maxLen = 8, minLen = 8, lenPolicy = LenPolicy.RIGHT, codec = ByteArrayCodec.class)
    private byte[] macData;

    @PacketField(description = "Data", index = 5, maxLen = 1024, codec = ByteArrayCodec.class)
    private byte[] data;

    // encryptLine only picks the print type. The MAC fields get the no-MAC values in both cases.
    public PrintDataCommand(boolean encryptLine, byte[] data) {
        if (encryptLine) {
            this.printType = (byte)'M';
        } else {
            this.printType = (byte)'Z';
        }
        algorithmId = (byte)0xFF;
        macData = new byte[8];
        Arrays.fill(macData, (byte)0xFF);
        keyIndex = 0x00;
        workingKey = new byte[0];
        this.data = data;
    }

    public PrintDataCommand(PrintContext printContext, byte[] data) {
        applyContext(printContext);
        this.data = data;
    }

    // A null text throws NullPointerException from getBytes. If GBK is unavailable, the checked
    // exception is rethrown as DeviceRTException with code -105.
    public PrintDataCommand(String text) {
        applyContext(PrintContext.defaultContext());
        try {
            this.data = text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            throw new DeviceRTException(-105, e.getMessage(), e);
        }
    }

    // Handles only MAC_NONE and MAC_X99; any other algorithm throws UnsupportedOperationException.
    // MAC_X99 sets algorithm id 0x00 and copies the MAC data, key index and key bytes from the
    // context's working key by reference.
    private void applyContext(PrintContext printContext) {
        if (printContext.getAlgorithm() == PrintMacCheckType.MAC_NONE) {
            algorithmId = (byte)0xFF;
            macData = new byte[8];
            Arrays.fill(macData, (byte)0xFF);
            keyIndex = 0X00;
            workingKey = new byte[0];
        } else if (printContext.getAlgorithm() == PrintMacCheckType.MAC_X99) {
            algorithmId = (byte)0x00;
            macData = printContext.getMacData();
            keyIndex = printContext.getWorkingKey().getIndex();
            workingKey = printContext.getWorkingKey().getWk();
        } else {
            throw new UnsupportedOperationException("not support mac algorithm:" + printContext.getAlgorithm());
        }
    }
}
