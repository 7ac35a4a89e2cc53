package com.newland.mtype.module.common.lcd;

public interface LCD {

	void clearScreen();
}
