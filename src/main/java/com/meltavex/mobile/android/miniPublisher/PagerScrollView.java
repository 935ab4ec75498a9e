/*
 * A ScrollView that takes over a touch stream only when the base ScrollView would intercept it and
 * the gesture detector judges the motion mostly vertical, so mostly horizontal drags stay with
 * child views. Each constructor builds the detector and turns off fading edges.
 */
package com.meltavex.mobile.android.miniPublisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {
	private GestureDetector gestureDetector;
	
	public PagerScrollView(Context context) {
        super(context);
        initGestureDetector();
    }

    public PagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public PagerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }
    
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new PagerScrollView$YScrollDetector(this));
        setFadingEdgeLength(0);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 只有父类拦截时才交给手势检测判断是否为纵向滑动
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
}
