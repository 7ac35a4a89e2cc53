package com.newland.mtype.module.common.pin;

public enum PinManageType {
	MKSK
}
