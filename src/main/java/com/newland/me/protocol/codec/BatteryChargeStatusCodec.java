package com.newland.me.protocol.codec;

public class BatteryChargeStatusCodec {
}
