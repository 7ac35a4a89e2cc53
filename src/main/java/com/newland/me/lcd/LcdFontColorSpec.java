package com.newland.me.lcd;

public class LcdFontColorSpec {
}
