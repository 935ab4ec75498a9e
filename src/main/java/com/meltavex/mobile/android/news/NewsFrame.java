/*
 * FrameLayout whose own touch handling can be switched off with setViewPagerScroll(false); the
 * dispatch and intercept overrides only delegate, so children still receive events as usual.
 */
package com.meltavex.mobile.android.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class NewsFrame extends FrameLayout {
    private static String TAG = "NewsFrame";
    private boolean scrollEnabled = true;
    public NewsFrame(Context context) {
        this(context, null, 0);
    }
    
    public NewsFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsFrame(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Both shorter constructors chain here, so the drawing cache is turned off whichever
        // constructor is used.
        setDrawingCacheEnabled(false);
        setWillNotCacheDrawing(true);
    }
    
    private boolean isScrollEnabled () {
        return scrollEnabled;
    }
    
    @Override
    
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, this returns true and consumes each event that reaches the frame without
        // running the default handling.
        if(!scrollEnabled) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
    
    public void setViewPagerScroll(boolean isEnable) {
        scrollEnabled = isEnable;
    }

}
