package com.newland.mtype.module.common.pin;

public enum MacAlgorithm {
	MAC_ECB
}
