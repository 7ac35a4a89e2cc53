package com.newland.mtypex.command;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CommandField {

	String name();

	int index();

	int maxLen();

	int minLen() default 0;

	byte padding() default 0;

	FieldAlign align() default FieldAlign.LEFT;

	Class<?> codec();
}
