package com.cylalix.usb.util;

public class ReflectUtils extends com.cylalix.bluetooth.manage.util.ReflectUtils {
}
