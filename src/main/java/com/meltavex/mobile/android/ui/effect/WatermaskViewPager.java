/*
 * A ViewPager that can ignore all touch input while a lock flag is set. It also holds helpers that
 * turn a quick horizontal swipe into a one-page step and that move the view inside a rectangle
 * given in the parent's coordinates. dispatchTouchEvent reads touchLocked, and moveWithinEdges
 * reads the four edge fields that setEdgeRelativeToParent stores.
 */
package com.meltavex.mobile.android.ui.effect;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WatermaskViewPager extends ViewPager {
	
	private boolean dragging = false;
	/**
	 * While true, every touch event is reported as handled without reaching the pager or its
	 * children.
	 */
	private boolean touchLocked = false;
	
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * A swipe counts as a fling only if it ends less than 300 ms after this time, in
	 * System.currentTimeMillis() terms.
	 */
	private long lastTouchTime;
	/**
	 * The clamping rectangle for moveWithinEdges, in the parent's coordinates.
	 */
	private int edgeLeft;
	private int edgeTop;
	private int edgeRight;
	private int edgeBottom;
	
	
	public WatermaskViewPager(Context context) {
		super(context);
	}

	public WatermaskViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning true marks the event as consumed, so the pager's own handling is skipped.
		return touchLocked ? true : super.dispatchTouchEvent(event);
	}
	
	// A quick horizontal swipe moves one page, except on the first and last page.
	private void handleFling(float deltaX, float deltaY) {
		// For example, deltaX 80, deltaY 20 and 150 ms since lastTouchTime pass this check, while
		// a mostly vertical or slower swipe does not.
		if (Math.abs(deltaX) > Math.abs(deltaY) && System.currentTimeMillis() - lastTouchTime < 300) {
			int currentIndex = getCurrentItem();
			int maxIndex = getChildCount() - 1;
			if (currentIndex != 0 && currentIndex != maxIndex) {
				// A positive deltaX advances to the next index and a negative one goes back.
				currentIndex = deltaX > 0 ? currentIndex + 1 : currentIndex - 1; 
				setCurrentItem(currentIndex);
			}
		}
	}

	private void moveWithinEdges(float deltaX, float deltaY) {
		int newLeft = getLeft();
		int newTop = getTop();
		int width = getWidth();
		int height = getHeight();
		
		// Each axis is clamped separately; for example, left 10, deltaX -30 and edgeLeft 0 give 0.
		newLeft = (int) ((newLeft + deltaX) < this.edgeLeft ? this.edgeLeft : ((newLeft + deltaX + width) > this.edgeRight) ? this.edgeRight - width : (newLeft + deltaX));
		newTop =  (int) ((newTop + deltaY) < this.edgeTop ? this.edgeTop : ((newTop + deltaY + height) > this.edgeBottom) ? this.edgeBottom - height : (newTop + deltaY));
		layout(newLeft, newTop, width, height);
	}
	
	private void setTouchLocked(boolean locked) {
		this.touchLocked = locked;
	}
	
	public void setEdgeRelativeToParent(int edgeLeft, int edgeTop, int edgeRight, int edgeBottom) {
		this.edgeLeft = edgeLeft;
		this.edgeTop = edgeTop;
		this.edgeRight = edgeRight;
		this.edgeBottom = edgeBottom;
	}

}
