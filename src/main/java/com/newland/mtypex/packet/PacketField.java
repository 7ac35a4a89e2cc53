package com.newland.mtypex.packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PacketField {

	String description();

	int index();

	int maxLen();

	int minLen() default 0;

	LenPolicy lenPolicy() default LenPolicy.LEFT;

	Class<?> codec();
}
