package com.newland.me.protocol.swiper;

public class AccountNoCodec {
}
