/*
 * FrameLayout subclass whose shorter constructors pass a null attribute set and a zero default
 * style to the three-argument one, adding no behaviour of its own.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FlipperHeadWithDrawer extends FrameLayout {

	private BaseFlipperHead flipperHead;
	private View drawerView;

	public FlipperHeadWithDrawer(final Context context) {
		this(context, null, 0);
	}

	public FlipperHeadWithDrawer(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlipperHeadWithDrawer(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

}
