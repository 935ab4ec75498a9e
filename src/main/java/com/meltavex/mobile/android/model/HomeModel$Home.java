/*
 * Column names for the home table: BaseColumns._ID plus item_id and data.
 */
package com.meltavex.mobile.android.model;

import android.provider.BaseColumns;

public final class HomeModel$Home implements BaseColumns {
	public static final String ITEM_ID = "item_id";
	public static final String DATA = "data";
}
