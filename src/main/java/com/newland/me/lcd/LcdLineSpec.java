package com.newland.me.lcd;

public class LcdLineSpec {
}
