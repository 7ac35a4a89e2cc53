package com.newland.me.printer;

public class LiteralTypeField {
}
