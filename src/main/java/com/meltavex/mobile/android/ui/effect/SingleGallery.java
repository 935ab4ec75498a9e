/*
 * Gallery whose horizontal fling velocity is divided by five before the standard handling, so a
 * horizontal fling travels a shorter distance; vertical velocity passes unchanged.
 */
package com.meltavex.mobile.android.ui.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SingleGallery extends Gallery {
    public SingleGallery(Context context) {
        super(context);
    };

    public SingleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    };

    public SingleGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override 
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) { 
        // A 2500 px/s horizontal swipe is handled as 500 px/s.
        return super.onFling(e1, e2, velocityX/5, velocityY); 
    } 
}
