package com.meltavex.mobile.android.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FlipperHeadMenu {

	/**
	 * The titles and icons arrays are separate lists of equal role; keep them the same length.
	 */
	String[] titles();

	int[] icons();
}
