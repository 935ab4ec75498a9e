package com.meltavex.mobile.android.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read at runtime, so it is kept until run time and may only be placed on types.
 */
@Target({ ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)

public @interface BackTop {  
	  
    /** The fragment's method that scrolls back to the top; given under one of these names. */
    String value() default "";

    String method() default "";

    String methodName() default "";

    String a() default "";
}
