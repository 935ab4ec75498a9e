/*
 * Column-name constants for the favorites table; _ID comes from BaseColumns and the other four
 * name FavoriteModel's columns.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public final class FavoriteModel$Favorite implements BaseColumns {

	public static final String FAVORITE_ID = "favoriteid";

	public static final String FAVORITE_OWNER = "favoriteowner";
	
	public static final String FAVORITE_TYPE = "type";

	public static final String FAVORITE = "favorite";

}
