/*
 * Sends a timeout as a single two-byte field under code 0xe2 0x02, with TimeoutSpec as the reply
 * type. The constructor stores the value unchanged.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.Int16Codec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x02}, responseClass = TimeoutSpec.class)
public class TimeoutCommand extends AbstractCommand {

  @PacketField(description = "超时时间", index = 0, maxLen = 2, minLen = 2, codec = Int16Codec.class)
  private int timeout;

  public TimeoutCommand(int timeout) {
    this.timeout = timeout;
  }
}
