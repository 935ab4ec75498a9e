/*
 * Gesture listener that reports a scroll as vertical when its Y distance is at least its X
 * distance. Equal distances count as vertical.
 */
package com.meltavex.mobile.android.miniPublisher;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PagerScrollView$YScrollDetector extends GestureDetector.SimpleOnGestureListener {
	private PagerScrollView scrollView;
	
	PagerScrollView$YScrollDetector(PagerScrollView scrollView) {
        super();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        return Math.abs(distanceY) >= Math.abs(distanceX);
    }

}
