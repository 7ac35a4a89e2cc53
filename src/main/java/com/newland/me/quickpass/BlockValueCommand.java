/*
 * Sends a one-byte block number and a 4-byte value under code 0xe2 0x0b. The layout matches
 * BlockDataCommand, but this class has its own code and BlockValueSpec as the reply type.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x0b}, responseClass = BlockValueSpec.class)
public class BlockValueCommand extends AbstractCommand {

  @PacketField(description = "块号", index = 0, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
  private int blockNumber;

  @PacketField(description = "Data", index = 1, maxLen = 4, minLen = 4, codec = ByteArrayCodec.class)
  private byte[] data;

  // The data array is kept by reference, and its 4-byte length is declared on the field rather
  // than checked here.
  public BlockValueCommand(int blockNumber, byte[] data) {
    this.blockNumber = blockNumber;
    this.data = data;
  }
}
