/*
 * Names the int identifiers of two animation resources for Android's resource lookup.
 */
package com.meltavex.downloadprovider;

public final class R$anim {
	public static final int footer_appear = 2130968590;

	public static final int footer_disappear = 2130968591;
}
