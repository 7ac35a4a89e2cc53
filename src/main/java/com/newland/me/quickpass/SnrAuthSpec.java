package com.newland.me.quickpass;

public class SnrAuthSpec {
}
