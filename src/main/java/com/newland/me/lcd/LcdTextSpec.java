package com.newland.me.lcd;

public class LcdTextSpec {
}
