/*
 * Sends a full block under code 0xe2 0x0a: a one-byte block number followed by exactly 16 data
 * bytes, with BlockWriteSpec as the reply type.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x0a}, responseClass = BlockWriteSpec.class)
public class BlockWriteCommand extends AbstractCommand {

  @PacketField(description = "块号", index = 0, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
  private int blockNumber;

  @PacketField(description = "Data", index = 1, maxLen = 16, minLen = 16, codec = ByteArrayCodec.class)
  private byte[] data;

  // Both values are stored as given. The 16-byte length is declared on the field, not checked
  // here.
  public BlockWriteCommand(int blockNumber, byte[] data) {
    this.blockNumber = blockNumber;
    this.data = data;
  }
}
