package com.cylalix.audio.manage.util;

public class ReflectUtils {

	/**
	 * Calls the static method name(types) of target; a failure is rethrown unchecked.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T callMethod(String name, Class<?> target, Object[] args, Class<?>... types) {
		try {
			return (T) target.getMethod(name, types).invoke(null, args);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
