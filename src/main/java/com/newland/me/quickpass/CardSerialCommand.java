/*
 * Sends a serial number of up to 200 bytes as the only field under code 0xe2 0x12, with
 * CardSerialSpec as the reply type. The cap matches the serial field of CardSearchResponse.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x12}, responseClass = CardSerialSpec.class)
public class CardSerialCommand extends AbstractCommand {
  @PacketField(description = "卡内部序列号", index = 0, maxLen = 200, codec = ByteArrayCodec.class)
  private byte[] serialNumber;

  public CardSerialCommand(byte[] serialNumber) {
    this.serialNumber = serialNumber;
  }

}
