package com.cylalix.audio.manage.util;

public class BeanUtil {

	public static void copyProperties(Object dest, Object src) throws IllegalAccessException {
	}
}
