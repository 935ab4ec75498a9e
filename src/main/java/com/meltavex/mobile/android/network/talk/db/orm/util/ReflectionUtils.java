/*
 * Type tests for the ORM: isModel reports whether a class is Model or a subclass, through
 * checkSubClass, which is false for a null type.
 */
package com.meltavex.mobile.android.network.talk.db.orm.util;

import com.meltavex.mobile.android.network.talk.db.orm.Model;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static boolean isModel(Class<?> type) {
        return checkSubClass(type, Model.class);
    }

    /**
     * True when type is superType or extends/implements it.
     */
    public static boolean checkSubClass(Class<?> type, Class<?> superType) {
        return type != null && superType.isAssignableFrom(type);
    }
}
