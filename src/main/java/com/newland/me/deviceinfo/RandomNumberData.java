/*
 * Reply to the random-number command, holding an 8-byte device random value.
 */
package com.newland.me.deviceinfo;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;

@ResponseEntity
public class RandomNumberData extends CommandResponse {
    @InstructionField(name = "设备随机数", index = 0, maxLen = 8, fixLen = 8, serializer = ByteArrayCodec.class)
    private byte[] randomNumber;

    /**
     * @return the randomNumber
     */
    public byte[] getRandomNumber() {
        // Returns the field's own array, not a copy, so changes made by the caller affect this
        // response.
        return randomNumber;
    }
}
