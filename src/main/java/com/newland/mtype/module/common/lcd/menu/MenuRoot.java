package com.newland.mtype.module.common.lcd.menu;

public interface MenuRoot extends Menu {
}
