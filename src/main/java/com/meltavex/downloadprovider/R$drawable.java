/*
 * Holds int identifiers of three drawable resources for image lookup.
 */
package com.meltavex.downloadprovider;

public final class R$drawable {
	public static final int ic_download_misc_file_type = 2130837635;

	public static final int ic_launcher = 2130837636;

	public static final int ic_menu_desk_clock = 2130837637;
}
