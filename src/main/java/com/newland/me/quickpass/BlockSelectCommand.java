/*
 * Sends a one-byte block number under code 0xe2 0x09 as its only field. The reply is decoded as
 * BlockDataResponse, which carries 16 bytes.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.IntegerCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x09}, responseClass = BlockDataResponse.class)
public class BlockSelectCommand extends AbstractCommand {

  @PacketField(description = "块号", index = 0, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
  private int blockNumber;

  public BlockSelectCommand(int blockNumber) {
    this.blockNumber = blockNumber;
  }

}
