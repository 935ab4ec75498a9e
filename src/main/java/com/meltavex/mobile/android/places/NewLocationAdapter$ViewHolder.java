/*
 * Holds one row's child views so getView can reuse them through the row's tag without calling
 * findViewById again.
 */
package com.meltavex.mobile.android.places;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class NewLocationAdapter$ViewHolder {
	View divider;
	TextView userNameView;
	TextView poiNameView;
	TextView timeView;
	TextView distanceView;
	ImageView avatar;
	ImageView typeIcon;
	private NewLocationAdapter adapter;

	private NewLocationAdapter$ViewHolder(NewLocationAdapter adapter) {
	}

	NewLocationAdapter$ViewHolder(NewLocationAdapter adapter, byte accessMarker) {
		this(adapter);
	}

}
