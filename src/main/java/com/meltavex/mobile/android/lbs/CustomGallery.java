/*
 * Gallery whose fling moves exactly one item instead of scrolling by velocity; each fling is
 * turned into a single left or right key press.
 */
package com.meltavex.mobile.android.lbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery
{

    public CustomGallery(Context context)
    {
        super(context);
    }

    public CustomGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Without both motion events, the fling is not handled.
        if(e1 != null && e2 != null)
        {
           
            float x = e2.getX();
            float x1 = e1.getX();
            int kCode; 
            // A finger moving right, for example from x 100 to 300, maps to DPAD_LEFT, the
            // previous item; any other case maps to DPAD_RIGHT.
            if(x>x1){
            	kCode = KeyEvent.KEYCODE_DPAD_LEFT;
            }else{
            	kCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            }
            onKeyDown(kCode, null);
            // Returning true marks the fling as handled, so no velocity scroll follows.
            return true;
        } else
        {
            return false;
        }
    }
}
