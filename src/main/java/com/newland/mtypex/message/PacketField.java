package com.newland.mtypex.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PacketField {

	String name();

	int index();

	int maxLength();

	int minLength() default 0;

	byte padding() default 0;

	Alignment align() default Alignment.LEFT;

	Class<?> codec();
}
