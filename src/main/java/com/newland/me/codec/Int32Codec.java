package com.newland.me.codec;

public class Int32Codec {
}
