package com.newland.mtype.module.common.cardreader;

public enum CardRule {
}
