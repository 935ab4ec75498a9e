/*
 * Holds the int identifier of one dimension resource, checkmark_area.
 */
package com.meltavex.downloadprovider;

public final class R$dimen {
	public static final int checkmark_area = 2131230720;
}
