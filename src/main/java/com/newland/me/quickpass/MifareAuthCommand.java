/*
 * Sends, in order, a key mode, a 4-byte SNR, a one-byte block number and a 6-byte key under code
 * 0xe2 0x08, with AuthCommandSpec as the reply type. The first three fields have the same layout
 * as SnrAuthCommand, with the key added as a fourth.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.codec.QPKeyModeFieldType;
import com.newland.mtype.module.common.quickpass.QPKeyMode;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x08}, responseClass = AuthCommandSpec.class)
public class MifareAuthCommand extends AbstractCommand {

  @PacketField(description = "KEY模式", index = 0, maxLen = 1, minLen = 1, codec = QPKeyModeFieldType.class)
  private QPKeyMode keyMode;

  @PacketField(description = "SNR", index = 1, maxLen = 4, minLen = 4, codec = ByteArrayCodec.class)
  private byte[] snr;

  @PacketField(description = "要认证的块号", index = 2, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
  private int blockNumber;

  @PacketField(description = "密钥", index = 3, maxLen = 6, minLen = 6, codec = ByteArrayCodec.class)
  private byte[] key;

  // Both arrays are kept by reference. Their 4- and 6-byte lengths are declared on the fields and
  // not checked here.
  public MifareAuthCommand(QPKeyMode keyMode, byte[] snr, int blockNumber,
      byte[] key) {
    this.keyMode = keyMode;
    this.snr = snr;
    this.blockNumber = blockNumber;
    this.key = key;
  }
}
