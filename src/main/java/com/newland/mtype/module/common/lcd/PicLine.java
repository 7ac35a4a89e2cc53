package com.newland.mtype.module.common.lcd;

public abstract class PicLine {

	public abstract Point getStartPoint();

	public abstract Point getEndPoint();

	public abstract Color getColor();
}
