package com.newland.me.quickpass;

public class BlockDataSpec {
}
