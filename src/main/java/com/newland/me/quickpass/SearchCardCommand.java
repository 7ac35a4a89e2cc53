/*
 * Sends a card type and a two-byte timeout under code 0xe2 0x01, decoding the reply as
 * SearchCardResponse. CardDisplayCommand uses the same code and adds display text.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.Int16Codec;
import com.newland.me.codec.QPCardTypeFieldType;
import com.newland.mtype.module.common.quickpass.QPCardType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x01}, responseClass = SearchCardResponse.class)
public class SearchCardCommand extends AbstractCommand {

  @PacketField(description = "寻卡类型", index = 0, maxLen = 1, minLen = 1, codec = QPCardTypeFieldType.class)
  private QPCardType cardType;
  @PacketField(description = "超时时间", index = 1, maxLen = 2, minLen = 2, codec = Int16Codec.class)
  private int timeout;

  // A null cardType is skipped. Because the field has no default, it is left null in that case.
  public SearchCardCommand(QPCardType cardType, int timeout) {

    if (cardType != null) {
      this.cardType = cardType;
    }
    this.timeout = timeout;
  }
}
