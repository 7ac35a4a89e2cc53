/*
 * Sends a Date to the device under command 0x1d 0x04, encoded by DateCodec into a fixed 14-byte
 * field.
 */
package com.newland.me.protocol.command;

import com.newland.me.protocol.codec.DateCodec;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.request.BasicRequest;

import java.util.Date;

@CommandEntity(code = {0x1d,0x04}, responseClass = SetTimeResponse.class)
public class SetTimeRequest extends BasicRequest {

    @CommandField(name = "时间", index = 0, maxLen = 14, fixedLen = 14,codec= DateCodec.class)
    private Date time;

    // The Date reference is stored as is, with no null check.
    public SetTimeRequest(Date time) {
        this.time = time;
    }
}
