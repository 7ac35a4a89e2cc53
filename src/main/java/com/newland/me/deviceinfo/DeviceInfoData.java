/*
 * Reply record for the device-info query. Its annotations give each field's index, fixed or
 * maximum length, and codec. toDeviceInfo wraps this object in a DeviceInfoImpl view, which reads
 * these package-private fields directly. hasFeature turns deviceStatus bits into capability flags
 * for that view.
 */
package com.newland.me.deviceinfo;

import com.newland.me.codec.AsciiCodec;
import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.ByteCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.codec.StringCodec;
import com.newland.mtype.DeviceInfo;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;

@ResponseEntity
public class DeviceInfoData extends CommandResponse {

    @InstructionField(name = "设备硬件编号", index = 0, maxLen = 12, fixLen = 12, serializer = StringCodec.class)
    String serialNumber;
    @InstructionField(name = "设备个人化状态", index = 1, maxLen = 1, fixLen = 1, serializer = ByteCodec.class)
    byte statusFlags;
    @InstructionField(name = "应用版本", index = 2, maxLen = 16, fixLen = 16, serializer = StringCodec.class)
    String appVersion;
    @InstructionField(name = "设备应用编号(UDID)", index = 3, maxLen = 10, fixLen = 10, serializer = StringCodec.class)
    String udid;
    /**
     * This is an Integer rather than an int, so it can stay null. hasFeature depends on that null
     * state.
     */
    @InstructionField(name = "设备状态", index = 4, maxLen = 1, fixLen = 1, serializer = IntegerCodec.class)
    private Integer deviceStatus;
    @InstructionField(name = "固件编号", index = 5, maxLen = 16, fixLen = 16, serializer = StringCodec.class)
    String firmwareVersion;
    /**
     * CSN and KSN have no fixLen, so they are variable length, up to 24 and 40 respectively.
     */
    @InstructionField(name = "客户序列号（CSN）", index = 6, maxLen = 24, serializer = AsciiCodec.class)
    String csn;
    @InstructionField(name = "密钥序列号（KSN）", index = 7, maxLen = 40, serializer = AsciiCodec.class)
    String ksn;
    /**
     * The two PID bytes are kept raw and are decoded only on demand through pidCodec.
     */
    @InstructionField(name = "产品ID", index = 8, maxLen = 2, fixLen = 2, serializer = ByteArrayCodec.class)
    byte[] pid;
    @InstructionField(name = "厂商ID", index = 9, maxLen = 2, fixLen = 2, serializer = StringCodec.class)
    String vid;
    @InstructionField(name = "生产SN号", index = 10, maxLen = 40, serializer = StringCodec.class)
    String customSn;
    @InstructionField(name = "Boot版本", index = 11, maxLen = 40, serializer = StringCodec.class)
    String bootVersion;
    final DeviceTypeCodec pidCodec = new DeviceTypeCodec();

    /**
     * 判断设备状态低8位中从最高位数起第 position 位（从1开始）是否为1
     */
    final boolean hasFeature(int position) {
        // A null status makes every capability query throw instead of reporting false.
        if (deviceStatus == null) {
            throw new UnsupportedOperationException("hardware not support this method yet!");
        }
        // Position 1 selects the top bit (0x80) and position 8 the lowest (0x01). For example,
        // with status 0xA0, position 1 shifts by 7 to give 1, which is true, and position 2 shifts
        // by 6 to give 2, whose low bit is 0, which is false.
        return ((deviceStatus >> (8 - position)) & 1) != 1 ? false : true;
    }

    public DeviceInfo toDeviceInfo() {
        return new DeviceInfoImpl(this);
    }
}
