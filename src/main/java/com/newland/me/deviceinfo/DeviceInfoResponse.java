package com.newland.me.deviceinfo;

import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntry;

/**
 * 设备信息查询
 * 
 * <pre>
 *  应答变长
 *          |-设备硬件编号 + 设备个人化状态 + 应用版本 + 应用编号(UDID) + 设备状态 + 固件编号 + 客户序列号（CSN） + KSN + PID + VID + 生产SN号 + boot版本
 * content--+-12个字节   + 1个字节      + 16个字节 + 10个字节     + 1个字节 + 16个字节 + 最长24个字节     + 最长40个字节 + 2个字节 + 2个字节 + 最长40个字节 + 最长40个字节
 * </pre>
 */

@CommandEntry(responseClass = DeviceInfoData.class, code = {(byte) 0xF1, (byte) 0x01})
public class DeviceInfoResponse extends AbstractCommand {
    // Command code F1 01 pairs this request with DeviceInfoData, which decodes the reply layout
    // above in field index order 0 to 11.
    private static DeviceLogger log = DeviceLoggerFactory.getLogger(DeviceInfoResponse.class);
}
