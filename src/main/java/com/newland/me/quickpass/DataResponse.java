/*
 * Holds up to 1024 reply bytes. getData returns the stored array itself rather than a copy.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtypex.packet.AbstractResponse;
import com.newland.mtypex.packet.PacketField;
import com.newland.mtypex.packet.ResponseEntity;

@ResponseEntity
public class DataResponse extends AbstractResponse {
  @PacketField(description = "应答数据", index = 0, maxLen = 1024, codec = ByteArrayCodec.class)
  private byte[] data;

  public byte[] getData() {
    return data;
  }

}
