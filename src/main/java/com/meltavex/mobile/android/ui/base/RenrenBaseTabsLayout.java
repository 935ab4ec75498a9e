/*
 * Adds no behaviour to LinearLayout; its constructors allow creation in code or inflation from XML
 * with attributes, so layout files can name it.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row that holds the tab buttons of a tab fragment.
 */
public class RenrenBaseTabsLayout extends LinearLayout {

	public RenrenBaseTabsLayout(Context context) {
		super(context);
	}

	public RenrenBaseTabsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
