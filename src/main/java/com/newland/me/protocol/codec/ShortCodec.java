package com.newland.me.protocol.codec;

public class ShortCodec {
}
