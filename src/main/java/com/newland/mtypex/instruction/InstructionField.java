package com.newland.mtypex.instruction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InstructionField {

	String name();

	int index();

	int maxLen();

	int fixedLen() default 0;

	Class<?> serializer();
}
