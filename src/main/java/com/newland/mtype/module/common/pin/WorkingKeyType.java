package com.newland.mtype.module.common.pin;

public enum WorkingKeyType {
	PININPUT, MAC, DATAENCRYPT
}
