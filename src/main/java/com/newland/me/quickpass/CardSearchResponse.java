/*
 * Holds a reply of a card-type byte, a serial number of up to 200 bytes and a fixed 2-byte ATQA.
 * The layout matches CardDisplayResponse, but the serial number cap is 200 bytes instead of 1024.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.ByteCodec;
import com.newland.mtypex.packet.AbstractResponse;
import com.newland.mtypex.packet.PacketField;
import com.newland.mtypex.packet.ResponseEntity;

@ResponseEntity
public class CardSearchResponse extends AbstractResponse {
  @PacketField(description = "卡类型", index = 0, maxLen = 1, minLen = 1, codec = ByteCodec.class)
  private byte cardType;

  @PacketField(description = "卡内部序列号", index = 1, maxLen = 200, codec = ByteArrayCodec.class)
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
