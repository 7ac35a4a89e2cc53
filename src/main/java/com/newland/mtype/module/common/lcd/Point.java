package com.newland.mtype.module.common.lcd;

public interface Point {

	int getX();

	int getY();
}
