/*
 * Sends a key mode byte, a one-byte key storage area number and a 6-byte key under code 0xe2 0x05,
 * with KeyAuthSpec as the reply type.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.codec.QPKeyModeFieldType;
import com.newland.mtype.module.common.quickpass.QPKeyMode;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x05}, responseClass = KeyAuthSpec.class)
public class KeyAuthCommand extends AbstractCommand {
  @PacketField(description = "KEY模式", index = 0, maxLen = 1, minLen = 1, codec = QPKeyModeFieldType.class)
  private QPKeyMode keyMode;

  @PacketField(description = "密钥存储区(接口芯片中)", index = 1, maxLen = 1, minLen = 1, codec = IntegerCodec.class)
  private int keyStorageArea;

  @PacketField(description = "密钥", index = 2, maxLen = 6, minLen = 6, codec = ByteArrayCodec.class)
  private byte[] key;

  // All three values are stored as given, with the key array kept by reference. The 6-byte key
  // length is declared on the field, not checked here.
  public KeyAuthCommand(QPKeyMode keyMode, int keyStorageArea, byte[] key) {
    this.keyMode = keyMode;
    this.keyStorageArea = keyStorageArea;
    this.key = key;
  }
}
