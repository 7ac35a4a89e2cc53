/*
 * Sends a key mode byte and a one-byte key storage area number under code 0xe2 0x06, with
 * KeyLoadSpec as the reply type. Unlike KeyAuthCommand, it carries no key bytes.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.IntegerCodec;
import com.newland.me.codec.QPKeyModeFieldType;
import com.newland.mtype.module.common.quickpass.QPKeyMode;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x06}, responseClass = KeyLoadSpec.class)
public class KeyLoadCommand extends AbstractCommand {

  @PacketField(description = "KEY模式", index = 0, maxLen = 1, minLen = 1, codec = QPKeyModeFieldType.class)
  private QPKeyMode keyMode;

  @PacketField(description = "密钥存储区(接口芯片中)", index = 1, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
  private int keyStorageArea;

  // Both values are stored as given, with no null check on the mode and no range check on the
  // storage area.
  public KeyLoadCommand(QPKeyMode keyMode, int keyStorageArea) {
    this.keyMode = keyMode;
    this.keyStorageArea = keyStorageArea;
  }
}
