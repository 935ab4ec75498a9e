/*
 * Holds the int identifier of one theme style, Theme_Translucent.
 */
package com.meltavex.downloadprovider;

public final class R$style {
	public static final int Theme_Translucent = 2131165184;
}
