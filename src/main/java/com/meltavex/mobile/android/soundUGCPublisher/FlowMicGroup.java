/*
 * A LinearLayout whose dispatchTouchEvent returns true without calling super. Every touch event
 * stops here, so its children never receive taps or gestures.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class FlowMicGroup extends LinearLayout {

	private String micTag;

	public FlowMicGroup(Context context) {
		super(context);
	}

	public FlowMicGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlowMicGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return true;
	}

}
