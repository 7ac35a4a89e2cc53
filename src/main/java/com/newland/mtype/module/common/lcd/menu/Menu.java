package com.newland.mtype.module.common.lcd.menu;

public interface Menu {

	boolean isRoot();

	boolean isLeaf();

	String getECode();

	String getMenuName();

	Iterable<Menu> getSubMenu();
}
