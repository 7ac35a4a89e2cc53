package com.newland.mtype.module.common.quickpass;

public enum QPCardType {
}
