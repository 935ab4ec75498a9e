/*
 * Holds the int identifier of one menu resource, download_ui_menu.
 */
package com.meltavex.downloadprovider;

public final class R$menu {
	public static final int download_ui_menu = 2131492864;
}
