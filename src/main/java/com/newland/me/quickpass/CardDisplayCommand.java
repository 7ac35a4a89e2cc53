/*
 * Sends a card type, a two-byte timeout and up to 96 characters of display text under code 0xe2
 * 0x01, decoding the reply as CardDisplayResponse. SearchCardCommand uses the same code but sends
 * only the first two fields.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.Int16Codec;
import com.newland.me.codec.QPCardTypeFieldType;
import com.newland.me.codec.StringCodec;
import com.newland.mtype.module.common.quickpass.QPCardType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x01}, responseClass = CardDisplayResponse.class)
public class CardDisplayCommand extends AbstractCommand {
  // Sets only the card type, so timeout stays 0 and displayText stays null.
  public CardDisplayCommand(QPCardType cardType) {
      this.cardType = cardType;
  }
  // A null cardType is skipped. Because the field has no initializer, it is null afterwards either
  // way.
  public CardDisplayCommand(QPCardType cardType, int timeout, String displayText) {
    if (cardType != null) {
      this.cardType = cardType;
    }
    this.timeout = timeout;
    this.displayText = displayText;
  }
  @PacketField(description = "寻卡类型", index = 0, maxLen = 1, minLen = 1, codec = QPCardTypeFieldType.class)
  private QPCardType cardType;
  @PacketField(description = "超时时间", index = 1, maxLen = 2, minLen = 2, codec = Int16Codec.class)
  private int timeout;

  @PacketField(description = "显示内容", index = 2, maxLen = 96, codec = StringCodec.class)
  private String displayText;


}
