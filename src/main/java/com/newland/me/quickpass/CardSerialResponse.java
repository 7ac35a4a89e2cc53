/*
 * Holds a serial number of up to 200 bytes from a reply. getSerialNumber returns the stored array
 * itself.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtypex.packet.AbstractResponse;
import com.newland.mtypex.packet.PacketField;
import com.newland.mtypex.packet.ResponseEntity;

@ResponseEntity
public class CardSerialResponse extends AbstractResponse {
  @PacketField(description = "卡内部序列号", index = 0, maxLen = 200, codec = ByteArrayCodec.class)
  private byte[] serialNumber;

  public byte[] getSerialNumber() {
    return serialNumber;
  }
}
