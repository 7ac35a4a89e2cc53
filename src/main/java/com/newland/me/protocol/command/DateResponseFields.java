/*
 * Reply entity carrying a single Date, declared as a fixed 14-byte field at index 0 read through
 * DateCodec.
 */
package com.newland.me.protocol.command;

import com.newland.me.protocol.codec.DateCodec;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.Date;

@ResponseEntity
public class DateResponseFields extends CommandResponse{

    @CommandField(name = "时间", index = 0, maxLen = 14, fixedLen = 14,codec= DateCodec.class)
    private Date time;


    /**
     * Returns the Date object itself, or null if the field was never set.
     */
    public Date getTime() {
        return time;
    }
}
