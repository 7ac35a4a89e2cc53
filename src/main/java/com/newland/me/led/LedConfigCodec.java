package com.newland.me.led;

public class LedConfigCodec {
}
