/*
 * Adds no behaviour to LinearLayout; its two constructors let it be created in code or inflated
 * from XML with attributes.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * An empty row view that list adapters hand out in place of a real row.
 */
public class MyflaterView extends LinearLayout {

	public MyflaterView(Context context) {
		super(context);
	}

	public MyflaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
