package com.newland.me.codec;

public class AsciiCodec {
}
