package com.newland.mtype.module.common.lcd;

public abstract class PicRectangle {

	public abstract Point getStartPoint();

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract FilledType getFilledType();

	public abstract Color getColor();
}
