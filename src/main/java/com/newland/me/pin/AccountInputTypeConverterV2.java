package com.newland.me.pin;

public class AccountInputTypeConverterV2 {
}
