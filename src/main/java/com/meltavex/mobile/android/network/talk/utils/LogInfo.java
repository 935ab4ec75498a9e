/*
 * Runtime-visible marker for classes and methods, inherited by subclasses when placed on a class.
 * It carries an enabled flag (off by default) plus optional name and description.
 */
package com.meltavex.mobile.android.network.talk.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public abstract @interface LogInfo
{
  public abstract boolean enabled() default false;

  public abstract String name() default "";

  public abstract String description() default "";
}
