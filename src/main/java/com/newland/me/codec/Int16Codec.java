package com.newland.me.codec;

public class Int16Codec {
}
