/*
 * Sends a key mode, a 4-byte SNR and a one-byte block number under code 0xe2 0x07, with
 * SnrAuthSpec as the reply type. It carries no key bytes, unlike MifareAuthCommand.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.codec.QPKeyModeFieldType;
import com.newland.mtype.module.common.quickpass.QPKeyMode;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x07}, responseClass = SnrAuthSpec.class)
public class SnrAuthCommand extends AbstractCommand {
  @PacketField(description = "KEY模式", index = 0, maxLen = 1, minLen = 1, codec = QPKeyModeFieldType.class)
  private QPKeyMode keyMode;
  @PacketField(description = "SNR", index = 1, maxLen = 4, minLen = 4, codec = ByteArrayCodec.class)
  private byte[] snr;
  @PacketField(description = "要认证的块号", index = 2, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
  private int blockNumber;

  // The values are stored as given. The SNR array is kept by reference, and its 4-byte length is
  // only declared on the field.
  public SnrAuthCommand(QPKeyMode keyMode, byte[] snr, int blockNumber) {
    this.keyMode = keyMode;
    this.snr = snr;
    this.blockNumber = blockNumber;
  }

}
