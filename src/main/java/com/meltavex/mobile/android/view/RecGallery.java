/*
 * A Gallery that moves exactly one item per fling and keeps the touch stream from its parent once
 * it handles an event. It intercepts moves that travel more than 20 px from the last down point.
 */
package com.meltavex.mobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.meltavex.mobile.android.R;

public class RecGallery extends Gallery {

    private MotionEvent lastDownEvent;
    private int flingThreshold;
    
    public RecGallery(Context context) {
        this(context, null);
    }
    
    public RecGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RecGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 10 dp in pixels, rounded: density 3.0 gives 30.
        flingThreshold = (int) (context.getResources().getDisplayMetrics().density * 10 + 0.5f);
        setSpacing(30);
    }
    
    private RecGallery innerGallery =(RecGallery) findViewById(R.id.recommend_gallery);
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Once this gallery handles an event, the parent is told not to intercept, so an enclosing
        // scroll container doesn't take the swipe.
        final boolean handled = super.dispatchTouchEvent(event);
        if(handled) {
            // Throws if this view has no parent.
            ViewGroup parent = (android.view.ViewGroup) (getParent());
         parent.requestDisallowInterceptTouchEvent(true);//通知父级View不要拦截事件
        }
        return handled;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    /**
     * Replaces momentum scrolling with a single step. With a threshold of 30, a drag of +45 px
     * sends DPAD_LEFT and one of -30 px sends DPAD_RIGHT. Anything from -29 to 30, or a null
     * event, returns false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        boolean handled = false;
        
        int offset;
        if (e1 != null && e2 != null) {
            offset = (int) (e2.getX() - e1.getX());
            if (offset > flingThreshold) {
                handled = onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
            }
            else if (offset <= -flingThreshold) {
                handled = onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            
        }
        
        return handled;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean superHandled = super.onInterceptTouchEvent(event);
        
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A copy is kept because the framework reuses the event object. super.onTouchEvent
            // lets the gallery see the gesture start even when a child takes the touch.
            this.lastDownEvent = MotionEvent.obtain(event);
            super.onTouchEvent(event);
           
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float mx = event.getX();
            float my = event.getY();
            // The 20 px limit is raw pixels, not scaled by density; past it on either axis the
            // gallery takes over the stream from its children.
            if ( Math.abs(mx - this.lastDownEvent.getX()) > 20.0f || Math.abs(my - this.lastDownEvent.getY()) > 20.0f ) {
                superHandled = true;
            }
        }

        return superHandled;
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returns false without calling super, so the Gallery's own tap handling does not run.
        return false;
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
