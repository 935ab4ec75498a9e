/*
 * Annotation read at runtime by ViewMapUtil, on a class for its layout and on fields for their
 * view ids.
 */
package com.meltavex.mobile.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a class: the layout ViewMapUtil inflates for it. On a field: the id of the view ViewMapUtil
 * assigns to it. Callers write the resource as value or as id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ViewMapping {
    // 0 means unset; resourceOf falls back to id only when this is 0.
    int value() default 0;

    int id() default 0;
}
