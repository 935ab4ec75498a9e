/*
 * Button that drops its pressed look once a touch drifts more than a small distance from where it
 * went down.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public  class TouchEventCancellableButton extends Button{
    
    private static final String TAG = "TouchEventCancellableButton";
    
    private static int touchSlop = 6;
    private int touchSlopPx;
    
    private int downX;
    private int downY;
    
    public TouchEventCancellableButton (Context context) {
        this(context, null);
    }
    
    public TouchEventCancellableButton (Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Converts 6 dp to pixels and rounds: density 1.5 gives 9.5, truncated to 9; density 2
        // gives 12.5, truncated to 12.
        final float density = getResources().getDisplayMetrics().density;
        touchSlopPx = (int)(0.5f + (touchSlop * density));
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The Button handles the event first; this method only adds the drift check and may change
        // the value returned.
        boolean result = super.onTouchEvent(event);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drift beyond the slop on either axis counts; the press is cleared and false is
                // returned for that move.
                if ((Math.abs(downX - event.getX()) > touchSlopPx)
                        || (Math.abs(downY - event.getY()) > touchSlopPx)) {
                    setPressed(false);
                    result = false;
                }
                break;
        }
        return result;
    }
}
