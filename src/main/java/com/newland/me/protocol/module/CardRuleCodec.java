package com.newland.me.protocol.module;

public class CardRuleCodec {
}
