/*
 * While scrolling is off, both touch hooks return false, so the pager neither takes drags from its
 * pages nor moves on drags of its own. Pages still receive their touches, and code can still
 * change the page, because only touch handling is overridden.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the tab fragments; swiping between pages can be turned off.
 */
public class RenrenBaseViewPager extends ViewPager {

	public RenrenBaseViewPager(Context context) {
		super(context);
	}

	public RenrenBaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean scrollEnabled = true;

	public void setViewPagerScroll(boolean enabled) {
		scrollEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollEnabled && super.onTouchEvent(ev);
	}
}
