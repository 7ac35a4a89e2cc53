package com.newland.mtypex.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CommandField {

	String name();

	int index();

	int maxLen();

	int fixedLen() default 0;

	Class<?> codec();
}
