/*
 * Configures beeping under command 0x1d 0x01 with four 2-byte fields: beep count, frequency,
 * length of each beep and gap between beeps, 8 bytes in all.
 */
package com.newland.me.protocol.poll;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.request.BasicRequest;

@CommandEntity(code = {0x1d, 0x01}, responseClass = PollSettingsResponse.class)
public class PollSettings extends BasicRequest {

    @CommandField(name = "蜂鸣次数", index = 0, maxLen = 2, fixedLen = 2,codec= ByteArrayCodec.class)
    byte[] count;
    @CommandField(name = "蜂鸣频率", index = 1, maxLen = 2, fixedLen = 2,codec= ByteArrayCodec.class)
    byte[] frequency;

    @CommandField(name = "每次蜂鸣时间", index = 2, maxLen = 2, fixedLen = 2,codec= ByteArrayCodec.class)
    byte[] time;

    @CommandField(name = "两次蜂鸣时间间隔", index = 3, maxLen = 2, fixedLen = 2,codec= ByteArrayCodec.class)
    byte[] interval;

    // Each int goes through ISOUtils.intToBytes with a length of 2 to match the fixed-length
    // fields; the fields are package-private, so same-package code can read or replace them.
    public PollSettings(int count, int frequency,int time,int interval) {
        this.count = ISOUtils.intToBytes(count,2,true);
        this.frequency =  ISOUtils.intToBytes(frequency,2,true);
        this.time = ISOUtils.intToBytes(time,2,true);
        this.interval = ISOUtils.intToBytes(interval,2,true);
    }
}
