package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView
{
	public MyGridView(Context context)
	{
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Only down, up and cancel reach the grid; move events return false, so the grid does not scroll by
	 * dragging.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			result = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			result = super.onTouchEvent(ev);
			break;
		}
		return result;
	}
}
