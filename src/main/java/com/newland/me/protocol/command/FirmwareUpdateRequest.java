/*
 * Builds one step of a firmware or application update under command 0x1d 0x09: a one-byte phase
 * code plus an optional chunk of at most 1024 bytes copied out of a larger buffer. A caller can
 * send START, a series of UPDATING chunks, then END.
 */
package com.newland.me.protocol.command;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.request.BasicRequest;

/**
 * 固件应用更新请求
 */
@CommandEntity(code = {0x1d, 0x09}, responseClass = FirmwareUpdateResponse.class)
public class FirmwareUpdateRequest extends BasicRequest {

    @CommandField(name = "请求状态", index = 0, maxLen = 1, fixedLen = 1, codec = IntegerCodec.class)
    private int state;
    @CommandField(name = "应用/固件内容", index = 1, maxLen = 1024, codec = ByteArrayCodec.class)
    private byte[] content;

    public FirmwareUpdateRequest(FirmwareUpdateState state, byte[] bytes, int offset, int length) {
        // Maps START, UPDATING and END to 0x01, 0x02 and 0x03; a null state throws
        // NullPointerException from the switch.
        switch (state) {
            case START:
                this.state = 0x01;
                break;
            case UPDATING:
                this.state = 0x02;
                break;
            case END:
                this.state = 0x03;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!" + this.state);
        }
        // Leaves content null when there is no buffer, the offset is negative or the length is
        // zero or less.
        if (bytes == null || offset < 0 || length <= 0) {
            return;
        }
        // Copies length bytes starting at offset, e.g. offset 1024 and length 1024 take bytes 1024
        // to 2047; a range past the array end throws IndexOutOfBoundsException.
        this.content = new byte[length];
        System.arraycopy(bytes, offset, this.content, 0, length);
    }
}
