/*
 * Holds the stamp and mask ImageViews of one inflated gallery item; getView keeps it in the item
 * view's tag.
 */
package com.meltavex.mobile.android.ui.effect;

import android.widget.ImageView;

class WatermaskLayout$ViewHolder {
	public ImageView stampView;
	public ImageView maskView;
	private WatermaskLayout layout;

	private WatermaskLayout$ViewHolder(WatermaskLayout layout) {
	}

	WatermaskLayout$ViewHolder(WatermaskLayout layout, byte unused) {
		this(layout);
	}
}
