package com.newland.mtypex.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CommandInfo {

	byte[] code();

	Class<?> response();

	Class<?> intermediateResponse() default Void.class;
}
