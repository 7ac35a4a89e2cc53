/*
 * Device event carrying a DeviceResponse. The source string goes to the AbstractDeviceEvent base,
 * and the response is fixed at construction.
 */
package com.newland.mtypex.protocol;

import com.newland.mtype.event.AbstractDeviceEvent;
import com.newland.mtypex.command.DeviceResponse;

public class ResponseEvent extends AbstractDeviceEvent {
    private DeviceResponse response;

    ResponseEvent(String source, DeviceResponse response) {
        super(source);
        this.response = response;
    }

    public DeviceResponse getResponse() {
        return response;
    }
}
