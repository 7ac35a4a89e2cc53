package com.cylalix.audio.manage.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BeanUtil {

	/**
	 * Copies each instance field of src into the field of dest with the same name and type.
	 */
	public static void copyProperties(Object dest, Object src) throws IllegalAccessException {
		for (Field d : dest.getClass().getDeclaredFields()) {
			for (Field s : src.getClass().getDeclaredFields()) {
				if (d.getName().equals(s.getName()) && d.getType() == s.getType()
						&& (d.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) {
					d.setAccessible(true);
					s.setAccessible(true);
					d.set(dest, s.get(src));
				}
			}
		}
	}
}
