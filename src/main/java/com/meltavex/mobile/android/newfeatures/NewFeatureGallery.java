/*
 * Gallery that turns each fling into a one-step move and claims every touch-down.
 */
package com.meltavex.mobile.android.newfeatures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class NewFeatureGallery extends Gallery{

	public NewFeatureGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
    private boolean suppressFling = false;
	 
	// A fling moves by exactly one item, emulated as a D-pad key press
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		// Only the sign of the horizontal drag counts: a finger moving right (deltaX > 0) selects
		// the previous item, moving left selects the next, and zero leaves the selection alone and
		// returns false.
		int deltaX = (int) (e2.getX() - e1.getX());
        boolean retval = false;
		
    	if (deltaX > 0) {
    		retval = onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
    	} else if (deltaX < 0) {
    		retval = onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    	}
		return retval;
    }
	@Override
    public boolean onDown(MotionEvent me) {
        me.getAction();
        return true;
    }
}
