/*
 * Snapshot of one node of the menu tree taken by LcdMenu: its digit-path prefix, the Menu itself,
 * its name and eCode, and whether it has submenus, meaning it is not a leaf.
 */
package com.newland.me.lcd;

import com.newland.mtype.module.common.lcd.menu.Menu;

class MenuItem {
    String prefix;
    Menu menu;
    String menuName;
    String eCode;
    boolean hasSubMenu;

    MenuItem(String prefix, Menu menu) {
        this.prefix = prefix;
        this.menu = menu;
        this.menuName = menu.getMenuName();
        this.eCode = menu.getECode();
        this.hasSubMenu = !menu.isLeaf();
    }

    @Override
    public String toString() {
        String pre = prefix + ",";
        String menuPart = menu + "]";

        return "menuref:[level:" + pre + "menu:" + menuPart;
    }

}
