package com.newland.mtype.module.common.lcd;

public class LCDClass {

	public LCDClass(int width, int height, ScreenType screenType) {
	}
}
