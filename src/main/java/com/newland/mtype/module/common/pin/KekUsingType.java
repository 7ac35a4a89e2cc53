package com.newland.mtype.module.common.pin;

public enum KekUsingType {
	MAIN_KEY, ENCRYPT_TMK
}
