/*
 * Command with no fields, sent with code F1 02, whose reply is parsed as RandomNumberData.
 */
package com.newland.me.deviceinfo;

import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntry;

@CommandEntry(responseClass = RandomNumberData.class, code = {(byte) 0xF1, (byte) 0x02})
public class RandomNumberResponse extends AbstractCommand {
}
