package com.cylalix.bluetooth.manage.util;

public class ReflectUtils {

	/**
	 * Calls the public method name(types) on target, or the static one when target is a Class.
	 */
	public static Object callMethod(String name, Object target, Object[] args, Class[] types) throws Exception {
		Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
		return c.getMethod(name, types).invoke(target, args);
	}
}
