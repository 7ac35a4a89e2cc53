/*
 * Holds a printer status decoded from a one-byte reply field by PrinterStatusField. The field has
 * no initializer, so getStatus returns null until a reply fills it.
 */
package com.newland.me.printer;

import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtypex.packet.AbstractResponse;
import com.newland.mtypex.packet.PacketField;
import com.newland.mtypex.packet.ResponseEntity;

@ResponseEntity
public class PrintStatusResponse extends AbstractResponse {

    @PacketField(description = "获取打印机状态", index = 0, maxLen = 1, minLen = 1, codec = PrinterStatusField.class)
    private PrinterStatus status;

    public PrinterStatus getStatus() {
        return status;
    }

}
