/*
 * Decodes a device status reply laid out as three fixed-length fields in index order: 2 raw
 * battery-level bytes, 1 charge-status byte and 1 USB-status byte, 4 bytes in all.
 */
package com.newland.me.protocol.command;

import com.newland.me.protocol.codec.BatteryChargeStatusCodec;
import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.protocol.codec.DeviceUsbStatusCodec;
import com.newland.mtype.BatteryChargeStatus;
import com.newland.mtype.DeviceUsbStatus;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

@ResponseEntity
public class DeviceStatusFields extends CommandResponse {

    /**
     * Kept as raw bytes with no numeric conversion here, so callers interpret the two bytes
     * themselves.
     */
    @CommandField(name = "电池电量", index = 0, maxLen = 2, fixedLen = 2,codec= ByteArrayCodec.class)
    private byte[] batteryLevel;

    /**
     * Each one-byte status is mapped to its enum by its own codec.
     */
    @CommandField(name = "充电状态", index = 1, maxLen = 1, fixedLen = 1,codec= BatteryChargeStatusCodec.class)
    private BatteryChargeStatus chargeStatus;

    @CommandField(name = "USB插入状态", index = 2, maxLen = 1, fixedLen = 1, codec = DeviceUsbStatusCodec.class)
    private DeviceUsbStatus usbStatus;
    /**
     * Returns the field's array itself, so a caller that modifies it changes this response.
     */
    public byte[] getBatteryLevel() {
        return batteryLevel;
    }

    public BatteryChargeStatus getChargeStatus() {
        return chargeStatus;
    }

    public DeviceUsbStatus getUsbStatus() {
        return usbStatus;
    }
}
