package com.newland.mtype.module.common.lcd;

public class FontSize {

	public FontSize(int hanWidth, int hanHeight, int charWidth, int charHeight) {
	}
}
