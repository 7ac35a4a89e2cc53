/*
 * Sends a font setting under code 0x1b 'S' as three one-byte fields: literal type, width/height
 * scope and font type, each encoded by its own field codec. The constructor stores the three enum
 * values as given, with no defaults. A null argument therefore leaves that field null.
 */
package com.newland.me.printer;

import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {0x1b, 'S'}, responseClass = FontSettingSpec.class)
public class FontSettingCommand extends AbstractCommand {

    @PacketField(description = "中文/西文标识", index = 0, maxLen = 1, minLen = 1, codec = LiteralTypeField.class)
    private LiteralType literalType;

    @PacketField(description = "宽/高标志", index = 1, maxLen = 1, minLen = 1, codec = FontScopeField.class)
    private FontSettingScope fontScope;

    @PacketField(description = "字体类型", index = 2, maxLen = 1, minLen = 1, codec = FontTypeField.class)
    private FontType fontType;

    public FontSettingCommand(LiteralType literalType, FontSettingScope fontScope, FontType fontType) {
        this.literalType = literalType;
        this.fontScope = fontScope;
        this.fontType = fontType;
    }
}
