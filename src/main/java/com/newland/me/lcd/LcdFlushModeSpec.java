package com.newland.me.lcd;

public class LcdFlushModeSpec {
}
