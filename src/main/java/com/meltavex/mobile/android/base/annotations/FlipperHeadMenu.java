package com.meltavex.mobile.android.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FlipperHeadMenu {

	/**
	 * The menu's title string ids, paired by index with the fragment's method names to call. Fragments
	 * give them under one of these names each (title and method for a menu of one entry).
	 */
	int[] titles() default {};

	int[] ids() default {};

	int[] items() default {};

	int[] menuIds() default {};

	int[] menuTexts() default {};

	int[] a() default {};

	int title() default 0;

	String[] methods() default {};

	String[] methodNames() default {};

	String[] b() default {};

	String method() default "";

	int[] icons() default {};
}
