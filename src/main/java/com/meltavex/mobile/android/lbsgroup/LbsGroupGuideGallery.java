/*
 * A Gallery that ignores flings, so a swipe moves it only as far as the drag itself.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class LbsGroupGuideGallery extends Gallery {

    public LbsGroupGuideGallery(Context context) {
        super(context);
    }

    public LbsGroupGuideGallery(Context context, AttributeSet set) {
        super(context, set);
    }

    public LbsGroupGuideGallery(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Returning false without calling super drops the fling's velocity scroll.
        return false;
    }

}
