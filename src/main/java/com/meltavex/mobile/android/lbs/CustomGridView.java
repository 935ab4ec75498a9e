/*
 * GridView that reports visibility changes to one registered listener, and passes size changes on
 * to GridView only when the previous width or height was zero.
 */
package com.meltavex.mobile.android.lbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CustomGridView extends GridView
{

    public CustomGridView(Context context)
    {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // When oldw or oldh is 0, as on the first layout, GridView is told; a later change, such
        // as from 100x200 to 120x200, is not forwarded.
        if(oldw == 0 || oldh == 0)
            super.onSizeChanged(w, h, oldw, oldh);
    }

    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // Called for every visibility value, including hidden, so onVisible cannot assume the view
        // is visible.
        if(listener != null)
            listener.onVisible();
    }

    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        if(listener != null)
            listener.onVisible();
    }

    /**
     * Replaces any earlier listener; the tag is stored with it.
     */
    public void setOnVisibleChangedListener(CustomGridView$OnVisibleListener listener, Object tag)
    {
        this.listener = listener;
        listenerTag = tag;
    }

    private CustomGridView$OnVisibleListener listener;
    private Object listenerTag;
}
