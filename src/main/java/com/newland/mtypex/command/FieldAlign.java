package com.newland.mtypex.command;

public enum FieldAlign {
	LEFT, RIGHT
}
