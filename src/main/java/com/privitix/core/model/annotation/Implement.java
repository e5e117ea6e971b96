/*
 * Annotation kept at runtime and placed on types, naming a single Class as its value so reflection
 * can read it.
 */
package com.privitix.core.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)//注解的生命周期
public @interface Implement {
    Class value();
}
