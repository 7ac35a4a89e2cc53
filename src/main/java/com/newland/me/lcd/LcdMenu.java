/*
 * Turns a MenuRoot tree into one menu command (code bytes -95, 15) answered by LcdMenuKeyResult.
 * The constructor walks the tree depth first and records each non-root node with a digit-path
 * prefix. It then packs those records, in the same order, into menuBytes, alongside their count
 * and a timeout in seconds. A copy of the eCode-to-Menu map is available through getMenuMap.
 */
package com.newland.me.lcd;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.instruction.CommandEntity;
import com.newland.mtypex.instruction.InstructionField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@CommandEntity(code = {-95, 15}, responseClass = LcdMenuKeyResult.class)
public class LcdMenu extends AbstractCommand {

    @InstructionField(name = "超时时间", maxLen = 1, fixedLen = 1, index = 0, serializer = IntegerCodec.class)
    private int timeoutSeconds;

    @InstructionField(name = "菜单个数", maxLen = 1, fixedLen = 1, index = 1, serializer = IntegerCodec.class)
    private int menuCount;

    @InstructionField(name = "菜单包", maxLen = 1024, index = 2, serializer = ByteArrayCodec.class)
    private byte[] menuBytes;

    private List<MenuItem> menuItems = new ArrayList<MenuItem>();
    // Keyed by eCode; if two menus share an eCode, the later one in the walk replaces the earlier
    // one here, while both still appear in menuItems.
    private HashMap<String, Menu> menuMap = new HashMap<String, Menu>();


    // Order matters: collectMenus must fill menuItems before menuCount and menuBytes are computed,
    // because both read that list.
    public LcdMenu(MenuRoot menuRoot, long timeout, TimeUnit units) {
        MenuItem menuRef = new MenuItem(null, menuRoot);
        collectMenus(menuRef);
        // toSeconds truncates, so 1500 milliseconds becomes 1 second.
        this.timeoutSeconds = (int) units.toSeconds(timeout);
        this.menuCount = menuItems.size();
        this.menuBytes = serializeMenus();
    }

    // The root itself is never recorded. A child's prefix is its parent's prefix plus its own
    // zero-based position, so the second child of the first top-level menu gets "01".
    private void collectMenus(MenuItem menuItem) {
        if (!menuItem.menu.isRoot()) {
            menuItems.add(menuItem);
            menuMap.put(menuItem.menu.getECode(), menuItem.menu);
        }
        if (menuItem.hasSubMenu) {
            int i = 0;
            for (Menu menu : menuItem.menu.getSubMenu()) {
                String subPrefix = (menuItem.prefix == null ? "" : menuItem.prefix) + i;
                MenuItem subMenuRef = new MenuItem(subPrefix, menu);
                collectMenus(subMenuRef);
                i++;
            }
        }
    }

    private byte[] serializeMenus() {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            for (MenuItem menuItem : menuItems) {
                //BCD码（前面补0）
                byteArrayOutputStream.write(ISOUtils.str2bcd(ISOUtils.padleft(menuItem.prefix, 4, '0'), true));
                //标志该级菜单是最终级的业务菜单/还是可选的子菜单
                //1表示有子菜单
                //0表示为最终业务菜单
                byteArrayOutputStream.write(menuItem.hasSubMenu ? 1 : 0);
                //菜单名称 字节长度
                byte[] menuNameBytes;
                try {
                    menuNameBytes = menuItem.menuName.getBytes("GBK");
                } catch (UnsupportedEncodingException e1) {
                    throw new DeviceRTException(-100, "not support GBK?", e1);
                }
                // Names are measured in GBK bytes, so the limit of 20 bytes allows, for example,
                // ten two-byte Chinese characters.
                if (menuNameBytes.length > 20) {
                    throw new DeviceRTException(-105, "conotent length should be below to 20!" + menuNameBytes.length);
                }

                // The name length is written as four BCD digits; for example, a 6-byte name gives
                // "0006".
                byteArrayOutputStream.write(ISOUtils.intToBCD(menuNameBytes.length, 4, true));
                //菜单名称
                byteArrayOutputStream.write(menuNameBytes);
                //业务菜单的e规范码，长度为5字节
                if (menuItem.eCode.length() > 5) {
                    throw new DeviceRTException(-105, "eCode length be below to 5!" + menuItem.eCode.length());
                }
                // The eCode is left-padded with '0' to five characters, so "123" is sent as
                // "00123".
                byteArrayOutputStream.write(ISOUtils.padleft(menuItem.eCode, 5, '0').getBytes());
            }
            return byteArrayOutputStream.toByteArray();
        } catch (DeviceRTException e) {
            throw e;
        } catch (Exception e) {
            throw new DeviceRTException(-105, "failed to serialze menu!", e);
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    // Returns a shallow copy: callers may add or remove entries without touching this command's
    // map, but the Menu objects are shared.
    public Map<String, Menu> getMenuMap() {
        return (Map<String, Menu>) menuMap.clone();
    }

}
