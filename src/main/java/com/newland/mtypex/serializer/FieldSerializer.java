package com.newland.mtypex.serializer;

public interface FieldSerializer {

	Object decode(byte[] content, int offset, int length);

	byte[] encode(Object value);
}
