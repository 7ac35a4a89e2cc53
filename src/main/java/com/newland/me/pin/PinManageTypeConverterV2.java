package com.newland.me.pin;

public class PinManageTypeConverterV2 {
}
