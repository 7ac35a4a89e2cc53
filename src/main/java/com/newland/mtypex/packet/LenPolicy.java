package com.newland.mtypex.packet;

public enum LenPolicy {
	LEFT, RIGHT
}
