/*
 * Sends up to 1024 raw bytes as the only field under code 0xe2 0x03, and decodes the reply as
 * DataResponse, which also holds up to 1024 bytes.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x03}, responseClass = DataResponse.class)
public class DataCommand extends AbstractCommand {
  @PacketField(description = "数据", index = 0, maxLen = 1024, codec = ByteArrayCodec.class)
  private byte[] data;

  public DataCommand(byte[] data) {
    this.data = data;
  }
}
