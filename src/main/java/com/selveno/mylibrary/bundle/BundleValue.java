package com.selveno.mylibrary.bundle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要在Bundle中保存/恢复的字段。The base activities and fragments read it at runtime,
 * so it is kept in the class file.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BundleValue {
	BundleType type();
}
