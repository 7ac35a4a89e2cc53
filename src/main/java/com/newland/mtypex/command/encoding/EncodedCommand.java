package com.newland.mtypex.command.encoding;

public interface EncodedCommand {

	byte[] getData();
}
