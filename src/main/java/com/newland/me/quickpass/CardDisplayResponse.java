/*
 * Holds a reply of one card-type byte, a serial number of up to 1024 bytes and a fixed 2-byte
 * ATQA. Each getter returns the stored value or array itself.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.ByteCodec;
import com.newland.mtypex.packet.AbstractResponse;
import com.newland.mtypex.packet.PacketField;
import com.newland.mtypex.packet.ResponseEntity;

@ResponseEntity
public class CardDisplayResponse extends AbstractResponse {
  @PacketField(description = "卡类型", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
  private byte cardType;

  /**
   * Variable in length up to 1024 bytes, unlike the fixed two-byte ATQA that follows it.
   */
  @PacketField(description = "卡片内部序列号", index = 1, maxLen = 1024, codec = ByteArrayCodec.class)
  private byte[] serialNumber;

  @PacketField(description = "ATQA", index = 2, maxLen = 2, minLen = 2, codec = ByteArrayCodec.class)
  private byte[] atqa;

  public byte getCardType() {
    return cardType;
  }

  public byte[] getSerialNumber() {
    return serialNumber;
  }

  public byte[] getAtqa() {
    return atqa;
  }
}
