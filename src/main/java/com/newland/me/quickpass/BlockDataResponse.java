/*
 * Holds the exactly 16 data bytes of a reply. This is the reply type named by BlockSelectCommand,
 * and getData returns the stored array itself.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtypex.packet.AbstractResponse;
import com.newland.mtypex.packet.PacketField;
import com.newland.mtypex.packet.ResponseEntity;

@ResponseEntity
public class BlockDataResponse extends AbstractResponse {

  @PacketField(description = "Data", index = 0, maxLen = 16, minLen = 16, codec = ByteArrayCodec.class)
  private byte[] data;

  public byte[] getData() {
    return data;
  }

}
