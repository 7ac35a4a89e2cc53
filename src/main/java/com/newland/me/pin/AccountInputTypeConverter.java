package com.newland.me.pin;

public class AccountInputTypeConverter {
}
