package com.newland.me.protocol.pin;

public class PinManageTypeCodec {
}
