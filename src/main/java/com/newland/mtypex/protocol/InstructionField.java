package com.newland.mtypex.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InstructionField {

	String name();

	int index();

	int maxLen();

	int fixLen() default 0;

	Class<?> serializer();
}
