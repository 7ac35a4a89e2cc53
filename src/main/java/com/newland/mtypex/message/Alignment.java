package com.newland.mtypex.message;

public enum Alignment {
	LEFT, RIGHT
}
