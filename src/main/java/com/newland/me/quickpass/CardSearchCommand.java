/*
 * Sends a card type as one byte and a timeout as a two-byte field under code 0xe2 0x10, decoding
 * the reply as CardSearchResponse.
 */
package com.newland.me.quickpass;

import com.newland.me.codec.Int16Codec;
import com.newland.me.codec.QPCardTypeFieldType;
import com.newland.mtype.module.common.quickpass.QPCardType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.packet.Command;
import com.newland.mtypex.packet.PacketField;

@Command(code = {(byte) 0xe2, 0x10}, responseClass = CardSearchResponse.class)
public class CardSearchCommand extends AbstractCommand {

  @PacketField(description = "寻卡类型", index = 0, maxLen = 1, minLen = 1, codec = QPCardTypeFieldType.class)
  private QPCardType cardType;

  @PacketField(description = "超时时间", index = 1, maxLen = 2, minLen = 2, codec = Int16Codec.class)
  private int timeout;

  // Both values are stored as given. Unlike SearchCardCommand, there is no null check on the card
  // type.
  public CardSearchCommand(QPCardType cardType, int timeout) {
    this.cardType = cardType;
    this.timeout = timeout;
  }

}
