/*
 * Gesture listener that opens the item's swipe popup on a leftward fling.
 */
package com.meltavex.mobile.android.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeableItem$MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private SwipeableItem mItem;

    SwipeableItem$MyGestureDetector(SwipeableItem item) {
        super();
        this.mItem = item;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Any exception from showing the popup is swallowed here; e.g. a fling from x 300 to x 200
        // moves 100 px left, above the 50 px minimum.
        try {
            // Swiping from right to left shows the popup
            if(this.mItem.mSwipeable && e1.getX() - e2.getX() > ((float)50) && Math.abs(velocityX) > 0) {
                this.mItem.mSwipeAction.clearState();
            }
        }
        catch(Exception e) {
        }

        // Reporting true makes SwipeableItem.dispatchTouchEvent turn the final event into
        // ACTION_CANCEL for the children.
        return true;
    }
}
