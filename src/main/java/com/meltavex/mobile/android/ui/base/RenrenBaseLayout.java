/*
 * Adds no behaviour to LinearLayout; its two constructors allow creation in code or inflation from
 * XML.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root layout of a feed row.
 */
public class RenrenBaseLayout extends LinearLayout {

	public RenrenBaseLayout(Context context) {
		super(context);
	}

	public RenrenBaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
